/*
 * Shows the typed text in a TextView, as asterisks when masked, with an underscore cursor that a
 * main-looper Handler toggles every 500 ms while ticking. Each setter stores its field and then
 * calls show, which rebuilds the display from text, masked and cursorShown.
 */
package indi.shinado.piping.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

/**
 * The prompt line: what is typed, followed by a cursor that blinks while ticking.
 */
public class InputView implements IInputView {

    private static final long BLINK_MILLIS = 500;

    private final TextView inputDisplay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private boolean cursorShown = false;
    private boolean ticking = false;
    private boolean masked = false;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorShown = !cursorShown;
            show();
            handler.postDelayed(this, BLINK_MILLIS);
        }
    };

    /** The indicator beside the line is the console's to set. */
    public InputView(TextView inputDisplay, TextView indicator, DeviceConsole console) {
        this.inputDisplay = inputDisplay;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        show();
    }

    @Override
    public void setMasked(boolean masked) {
        this.masked = masked;
        show();
    }

    @Override
    public void startTicking() {
        // Without this guard, a second call would start a second loop that reposts itself, and the
        // blink rate would double.
        if (ticking) return;
        ticking = true;
        handler.post(blink);
    }

    @Override
    public void stopTicking() {
        ticking = false;
        handler.removeCallbacks(blink);
        // The cursor is hidden on stop so the line never stays frozen with an underscore at its
        // end.
        cursorShown = false;
        show();
    }

    private void show() {
        // The regex dot does not match line terminators, so newlines stay as they are while every
        // other character becomes an asterisk.
        String shown = masked ? text.replaceAll(".", "*") : text;
        if (inputDisplay != null) inputDisplay.setText(cursorShown ? shown + "_" : shown);
    }
}
