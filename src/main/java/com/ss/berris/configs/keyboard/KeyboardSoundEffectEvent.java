package com.ss.berris.configs.keyboard;

/** The keys' sound was turned on or off. */
public class KeyboardSoundEffectEvent {
    public final boolean enabled;

    public KeyboardSoundEffectEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
