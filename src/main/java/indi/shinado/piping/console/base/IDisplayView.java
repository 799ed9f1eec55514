package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * The console's output: the lines typed and the views shown, newest last.
 */
public interface IDisplayView {

    /** Binds to the view of the layout tagged "displayView". */
    void connect(Context context, Console device, AbsPipeManager pipeManager, View view);

    void input(String string, OnMessageDisplayedCallback callback);

    void input(String string, TypingOption option, OnMessageDisplayedCallback callback);

    void display(String message, Pipe pipe);

    void display(View view, AdvanceConsole.ViewEventCallback callback);

    void display(Overlay.IDisplayable view, AdvanceConsole.ViewEventCallback callback);

    void display(DialogMessage msg);

    /** The text of the line pipedTo lines before the last. */
    String getLastInput(int pipedTo);

    void notify(Pipe pipe);

    void clear(boolean all);

    void scrollDown();

    void changeNotificationStyle(int ttsId);

    void setTextColor(int textColorId);

    void setTextSize(int textSize);

    void setTypeface(Typeface typeface);

    void onPause();

    void onResume();

    void stop();
}
