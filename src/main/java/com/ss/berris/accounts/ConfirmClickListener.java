/*
 * Click handler that runs a supplied action and then dismisses the given dialog; the redeem
 * dialog's cancel button uses it to report back.
 */
package com.ss.berris.accounts;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

final class ConfirmClickListener implements View.OnClickListener {
    final Function0 action;
    final Dialog dialog;

    ConfirmClickListener(Function0 action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        this.action.invoke();
        this.dialog.dismiss();
    }

}
