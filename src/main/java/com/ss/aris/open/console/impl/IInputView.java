package com.ss.aris.open.console.impl;

/**
 * The prompt line: the indicator, the typed text and a blinking cursor.
 */
public interface IInputView {

    String getText();

    void setText(String text);

    void startTicking();

    void stopTicking();
}
