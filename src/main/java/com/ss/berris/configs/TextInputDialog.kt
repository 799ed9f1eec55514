/*
 * Builds an AlertDialog around a new EditText on each show call; the descriptions are resolved as
 * string resources and joined one per line as the message, and onDone gets the edited text only
 * when OK is pressed.
 */
package com.ss.berris.configs

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.aris.launcher.sword.R

/** Asks for a text: an edit box with the initial text, the descriptions below the title. */
class TextInputDialog(private val context: Context) {

    fun show(initial: String, title: Int, descriptions: Array<Int>, inputType: Int = InputType.TYPE_CLASS_TEXT, onDone: (String) -> Unit) {
        val input = EditText(context)
        input.id = R.id.config_input
        // Plain text by default; pass, for example, TYPE_CLASS_NUMBER for a numeric field.
        input.inputType = inputType
        input.setText(initial)
        AlertDialog.Builder(context).setTitle(title)
            .setMessage(descriptions.joinToString("\n") { context.getString(it) })
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> onDone(input.text.toString()) }
            .show()
    }
}
