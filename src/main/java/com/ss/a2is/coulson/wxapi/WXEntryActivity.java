/*
 * Hands every intent that reaches this activity to a WxIntentHandler built around the activity.
 * This happens once when the activity is created and again each time a new intent arrives at an
 * instance that is already running.
 */
package com.ss.a2is.coulson.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import billing.WxIntentHandler;

public class WXEntryActivity extends Activity {
    private WxIntentHandler intentHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentHandler = new WxIntentHandler(this);
        intentHandler.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent first makes getIntent return it below; without this the handler
        // would get the intent the activity was first created with.
        setIntent(intent);
        intentHandler.handleIntent(getIntent());
    }

}
