/*
 * Declares one method that turns a given View into a dialog returned as DialogInterface.
 */
package com.ss.berris;

import android.content.DialogInterface;
import android.view.View;

public interface DialogProvider {
    DialogInterface createDialogFor(View view);
}
