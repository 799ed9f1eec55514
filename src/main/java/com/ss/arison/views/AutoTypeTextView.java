package com.ss.arison.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;

/**
 * A TextView that types its text out one character at a time on the main looper.
 */
public class AutoTypeTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable typing;

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void typeMessage(CharSequence text, OnMessageDisplayedCallback callback) {
        typeMessage(text, new TypingOption().charDelay, callback);
    }

    /** Types text with charDelay ms between characters (0 shows it at once), then calls back once. */
    public void typeMessage(final CharSequence text, final int charDelay, final OnMessageDisplayedCallback callback) {
        stopTyping();
        typing = new Runnable() {
            int shown = charDelay > 0 ? 0 : text.length();

            @Override
            public void run() {
                setText(text.subSequence(0, shown));
                if (shown++ < text.length()) {
                    handler.postDelayed(this, charDelay);
                } else {
                    typing = null;
                    if (callback != null) callback.onMessageDisplayed();
                }
            }
        };
        handler.post(typing);
    }

    public void startTyping(String text) {
        typeMessage(text, null);
    }

    /** Types text as option says, then calls back. */
    public void typeText(CharSequence text, OnMessageDisplayedCallback callback, TypingOption option, Object tag) {
        typeMessage(text, option.charDelay, callback);
    }

    /** Stops where it is; the callback of the text being typed is not called. */
    public void stopTyping() {
        if (typing != null) handler.removeCallbacks(typing);
        typing = null;
    }
}
