package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A terminal frame: its boundary is drawn around the view, growing along the edges when animated,
 * and a callback runs once it is whole.
 */
class TerminalConsoleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private var progress = 1f

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Draws the boundary (over 400 ms when animated), then runs then. */
    fun show(animate: Boolean, then: () -> Unit) {
        if (!animate) {
            progress = 1f
            invalidate()
            then()
            return
        }
        ValueAnimator.ofFloat(0f, 1f).setDuration(400).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = then()
            })
        }.start()
    }

    fun setBoundaryListener(animate: Boolean, listener: () -> Unit) = show(animate, listener)

    override fun onDraw(canvas: Canvas) {
        val w = width - 1f
        val h = height - 1f
        // The top and left edges grow from the top-left corner, the others from the bottom-right one.
        canvas.drawLine(0f, 0f, w * progress, 0f, paint)
        canvas.drawLine(0f, 0f, 0f, h * progress, paint)
        canvas.drawLine(w, h, w - w * progress, h, paint)
        canvas.drawLine(w, h, w, h - h * progress, paint)
    }
}
