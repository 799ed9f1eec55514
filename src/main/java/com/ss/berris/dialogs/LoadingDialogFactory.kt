package com.ss.berris.dialogs

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A dialog that says something is in progress; it is shown when returned. */
object LoadingDialogFactory {
    @JvmStatic
    fun create(context: Context, title: String, message: String): Dialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).show()
}
