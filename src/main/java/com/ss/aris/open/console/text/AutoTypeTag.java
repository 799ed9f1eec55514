package com.ss.aris.open.console.text;

/**
 * Marks a display line to be typed out, and who to tell when it is shown in full.
 */
public class AutoTypeTag {

    public final OnMessageDisplayedCallback callback;
    public final TypingOption option;

    public AutoTypeTag(OnMessageDisplayedCallback callback, TypingOption option) {
        this.callback = callback;
        this.option = option;
    }
}
