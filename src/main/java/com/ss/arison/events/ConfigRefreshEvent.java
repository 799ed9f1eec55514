package com.ss.arison.events;

/**
 * The keyboard and input settings changed; inputMethod is the one to use (0 is the app's keyboard).
 */
public class ConfigRefreshEvent {

    private final int inputMethod;

    public ConfigRefreshEvent(int inputMethod) {
        this.inputMethod = inputMethod;
    }

    public int getInputMethod() {
        return inputMethod;
    }
}
