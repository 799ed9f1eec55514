/*
 * Lets any child of the dragged group move freely, with no bounds, because both clamps return the
 * proposed position. On release it writes the final left and top into the layout margins, so the
 * next layout pass keeps the dropped position instead of snapping back.
 */
package com.ss.arison

import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

class DragCaptureCallback : ViewDragHelper.Callback() {
    override fun tryCaptureView(view: View, id: Int): Boolean {
        return true
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top

    /** The window stays where it was dropped, also through the next layout. */
    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val params = releasedChild.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = releasedChild.left
        params.topMargin = releasedChild.top
        releasedChild.layoutParams = params
    }
}
