/*
 * Forwards a dialog's dismissal to a supplied action, so error dialogs run the caller's callback
 * once they close.
 */
package com.ss.berris.accounts;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class DismissCallback implements DialogInterface.OnDismissListener {
    final Function0 action;

    DismissCallback(Function0 action) {
        this.action = action;
    }

    public final void onDismiss(DialogInterface it) {
        this.action.invoke();
    }

}
