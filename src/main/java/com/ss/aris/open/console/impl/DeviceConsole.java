package com.ss.aris.open.console.impl;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console on a screen: a prompt the user types at, a display and an input method.
 */
public interface DeviceConsole extends Console {

    /** What the input line takes: any text, or digits only. */
    enum InputType {
        TEXT, NUMBER
    }

    void setInputType(InputType inputType);

    void clear();

    void clearInput();

    void notify(Pipe pipe);

    void reconnectIO();

    void disconnectIO();

    void startTicking();

    void stopTicking();

    int getTextColor();

    void enableAutoTypingEffect();

    void disableAutoTypingEffect();
}
