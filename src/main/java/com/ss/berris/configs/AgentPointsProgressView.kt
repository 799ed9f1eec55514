package com.ss.berris.configs

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The user's points as a bar, full at 150 points (the last level). */
class AgentPointsProgressView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 150
    }

    fun setProgressWithAnimation(points: Int) {
        if (android.os.Build.VERSION.SDK_INT >= 24) setProgress(points, true) else progress = points
    }
}
