package com.ss.berris;

/** A launcher with its own keyboard that the host can restyle. */
public interface IKeyboard {
    void setKeyboardBackgroundColor(int color);

    void setKeyboardHeight(int height);

    void setSoundEffectEnabled(boolean enabled);

    void setKeyboardStyle(int style);

    void setKeyboardLayout(int layout);

    void setKeyboardTextColor(int color);
}
