/*
 * A horizontal progress bar whose animated updates are clamped to the range 0 to 100.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A progress line, 0 to 100 percent. */
class ProgressLineView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    /**
     * For example, 150 shows as 100 and -5 as 0.
     */
    fun animateProgress(percent: Int) = setProgress(percent.coerceIn(0, 100), true)
}
