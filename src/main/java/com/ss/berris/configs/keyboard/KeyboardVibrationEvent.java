package com.ss.berris.configs.keyboard;

/** The keys' vibration changed (an index of keyboard_vibration). */
public class KeyboardVibrationEvent {
    public final int vibration;

    public KeyboardVibrationEvent(int vibration) {
        this.vibration = vibration;
    }
}
