/*
 * Forwards a view's focus changes to a console callback, which must be non-null when focus
 * changes.
 */
package com.ss.arison

import android.view.View
import com.ss.aris.open.console.impl.AdvanceConsole

class FocusChangeForwarder(val callback: AdvanceConsole.ViewEventCallback?) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        callback!!.onFocusChange(hasFocus)
    }

}
