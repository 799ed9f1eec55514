/*
 * Extends DialogProvider with builders for a two-button message dialog, a dialog around a view and
 * one with a custom button view, all returned as DialogInterface, plus a Dialog getter.
 */
package com.ss.berris;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public interface DialogFactory extends DialogProvider {

    /**
     * Title, message and both buttons are given as int ids, each button paired with its own click
     * listener.
     */
    DialogInterface createDialog(int title,
                                          int msg,
                                          int positiveId,
                                          DialogInterface.OnClickListener positiveListener,
                                          int negativeId,
                                          DialogInterface.OnClickListener negativeListener);

    DialogInterface createDialog(View view);

    DialogInterface createDialogWithButton(View buttonView, String text, DialogInterface.OnClickListener listener);

    Dialog getDialog();

}
