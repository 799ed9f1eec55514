package com.ss.aris.open.pipes.impl;

import android.content.Intent;

import java.net.URISyntaxException;

/**
 * A share (ACTION_SEND) intent carried as text, in Android's intent URI form
 * ("intent:#Intent;action=android.intent.action.SEND;type=text/plain;S.android.intent.extra.TEXT=hi;end").
 */
public class ShareIntent {

    private final Intent intent;

    private ShareIntent(Intent intent) {
        this.intent = intent;
    }

    /** Null unless the text is an intent URI whose action is a send. */
    public static ShareIntent from(String text) {
        if (text == null || !text.startsWith("intent:")) return null;
        try {
            Intent intent = Intent.parseUri(text, Intent.URI_INTENT_SCHEME);
            String action = intent.getAction();
            return Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action) ? new ShareIntent(intent) : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public Intent toIntent() {
        return new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
