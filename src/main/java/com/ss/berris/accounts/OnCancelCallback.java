/*
 * Cancel listener that runs a supplied action when its dialog is cancelled rather than dismissed
 * by a button.
 */
package com.ss.berris.accounts;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class OnCancelCallback implements DialogInterface.OnCancelListener {
    final Function0 action;

    OnCancelCallback(Function0 action) {
        this.action = action;
    }

    public final void onCancel(DialogInterface it) {
        this.action.invoke();
    }

}
