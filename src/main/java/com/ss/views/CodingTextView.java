/*
 * Types text through AutoTypeTextView.typeMessage at a chosen per-character delay and tells an
 * OnFinishListener when the whole message is shown.
 */
package com.ss.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.arison.views.AutoTypeTextView;

/** A text typed out like code, at a speed, telling when it is done. */
public class CodingTextView extends AutoTypeTextView {

    public enum Speed {
        FAST(10), NORMAL(30);

        /**
         * The delay handed to typeMessage for each character; FAST's 10 is a third of NORMAL's 30.
         */
        final int charDelay;

        Speed(int charDelay) {
            this.charDelay = charDelay;
        }

        public static Speed getDefault() {
            return NORMAL;
        }
    }

    public interface OnFinishListener {
        void onFinished();
    }

    public CodingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is called without a null check once typeMessage reports the message displayed,
     * so it must be non-null.
     */
    public void startTyping(String text, Speed speed, final OnFinishListener listener) {
        typeMessage(text, speed.charDelay, new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                listener.onFinished();
            }
        });
    }
}
