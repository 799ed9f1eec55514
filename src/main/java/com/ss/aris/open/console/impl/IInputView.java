package com.ss.aris.open.console.impl;

/**
 * The prompt line: the indicator, the typed text and a blinking cursor.
 */
public interface IInputView {

    String getText();

    void setText(String text);

    /** Masked, the line shows a star for each character typed, as for a password. */
    void setMasked(boolean masked);

    void startTicking();

    void stopTicking();
}
