/*
 * Click handler that only dismisses its dialog, used by the premium-success dialog's OK button.
 */
package com.ss.berris.accounts;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        this.dialog.dismiss();
    }

}
