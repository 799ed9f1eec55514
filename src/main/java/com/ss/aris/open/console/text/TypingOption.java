package com.ss.aris.open.console.text;

/**
 * How a line is typed: one character every charDelay milliseconds, or at once when 0.
 */
public class TypingOption {

    public int charDelay = 15;

    public TypingOption() {
    }

    public TypingOption(int charDelay) {
        this.charDelay = charDelay;
    }
}
