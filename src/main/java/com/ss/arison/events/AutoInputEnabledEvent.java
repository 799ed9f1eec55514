package com.ss.arison.events;

/**
 * Auto input was turned on or off.
 */
public class AutoInputEnabledEvent {

    private final boolean enabled;

    public AutoInputEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
