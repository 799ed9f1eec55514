/*
 * Does nothing on click; set on an overlay to consume its taps.
 */
package com.ss.arison.multiple

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
