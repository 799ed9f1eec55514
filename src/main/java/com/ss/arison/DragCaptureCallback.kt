package com.ss.arison

import android.view.View
import androidx.customview.widget.ViewDragHelper

class DragCaptureCallback : ViewDragHelper.Callback() {
    /**
     * Any child under the touch can be captured, whatever the pointer id.
     */
    override fun tryCaptureView(view: View, id: Int): Boolean {
        return true
    }
}
