/*
 * Passes each intent this activity receives to a WxIntentHandler that wraps the activity, both on
 * creation and on later intents. The later intents are first stored with setIntent, so the handler
 * always reads the newest one.
 */
package com.ss.a2is.coulson.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import billing.WxIntentHandler;

public class WXPayEntryActivity extends Activity {

    private WxIntentHandler intentHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new handler is created for each instance, and onNewIntent reuses it, so onCreate must
        // run before any onNewIntent.
        intentHandler = new WxIntentHandler(this);
        intentHandler.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would still return the creation intent and the handler would
        // process it again.
        setIntent(intent);
        intentHandler.handleIntent(getIntent());
    }
}
