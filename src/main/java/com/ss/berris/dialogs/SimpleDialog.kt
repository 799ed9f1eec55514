/*
 * Inflates dialog_simple in the MGDialog style; each setter fills one view and returns the dialog
 * through apply, so calls chain before show.
 */
package com.ss.berris.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.sword.R

/** A message dialog with an icon, a title and one button that closes it. */
class SimpleDialog(context: Context) : Dialog(context, R.style.MGDialog) {
    init {
        setContentView(R.layout.dialog_simple)
    }

    /**
     * The setters depend on the content view set in init; before it, findViewById would find none
     * of these views.
     */
    fun icon(res: Int) = apply { findViewById<ImageView>(R.id.simple_icon).setImageResource(res) }

    fun title(res: Int) = apply { findViewById<TextView>(R.id.simple_title).setText(res) }

    fun message(res: Int) = apply { findViewById<TextView>(R.id.simple_message).setText(res) }

    fun positiveButton(res: Int) = apply {
        findViewById<TextView>(R.id.btn_ok).apply { setText(res); setOnClickListener { dismiss() } }
    }
}
