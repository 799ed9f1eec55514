/*
 * Counts the text from 0 up to a number over 800 ms, then shows the exact string given and calls
 * the listener.
 */
package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A number that counts up to its value, then says so. */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    interface OnFinishListener {
        fun onFinish()
    }

    fun animateNumber(number: String, listener: OnFinishListener) {
        // A string that is not an integer, such as "1.5k", counts from 0 to 0; "007" counts up to
        // 7 and then shows "007".
        ValueAnimator.ofInt(0, number.toIntOrNull() ?: 0).setDuration(800).apply {
            addUpdateListener { text = it.animatedValue.toString() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = number
                    listener.onFinish()
                }
            })
        }.start()
    }
}
