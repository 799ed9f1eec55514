/*
 * Declares what a pipe uses to work with the console: starting it, feeding it commands, showing
 * text, showing or hiding the input method, waiting for typed input, asking for permissions and
 * activity results, and reaching the pipe manager. Most requests answer through a callback passed
 * in with them.
 */
package com.ss.aris.open.console;

import android.content.Intent;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * What a pipe talks to: text in and out, input control, and the pipe manager.
 */
public interface Console {

    void start(String from);

    void input(String command);

    void input(String command, OnMessageDisplayedCallback onMessageDisplayedCallback);

    boolean isInputMethodShowing();

    boolean hideInputMethod(boolean forced);

    boolean showInputMethod(boolean forced);

    void display(String message);

    void display(String message, Pipe pipe);

    BasePipe.OutputCallback getOutputCallback();

    void requestPermission(String[] permissions, PermissionCallback onPermissionRequestedCallback);

    void requestResult(Intent intent, ResultCallback consumer);

    void requestOnResume(Intent intent, ResultCallback consumer);

    void intercept();

    String getLastInput(int index);

    void waitForSingleLineInput(SingleLineInputCallback singleLineInputCallback, boolean flag);

    void waitForPasswordInput(SingleLineInputCallback singleLineInputCallback, boolean flag);

    void waitForCharacterInput(CharacterInputCallback characterInputCallback);

    IPipeManager getPipeManager();

    void setIndicator(String indicator);

    void blockInput();

    void releaseInput();

    void hold(Pipe pipe, String s);

    void held(Pipe pipe, String s);

    void waitUntilReady(Runnable runnable);

    /**
     * Receives one whole line of typed input; both waitForSingleLineInput and waitForPasswordInput
     * take this callback.
     */
    interface SingleLineInputCallback {
        void onUserInput(String input);
    }

    interface CharacterInputCallback {
    }
}
