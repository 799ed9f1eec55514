/*
 * A card overlay window that fills its title bar, can show a lock view over its content, and
 * animates itself away. dismiss shrinks the card and removes it from its parent. minimalize
 * shrinks it toward a point and only hides it.
 */
package com.ss.arison.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ss.arison.R
import com.ss.aris.open.console.impl.FrisGameOverlay
import com.ss.common.Logger
import com.ss.views.TerminalConsoleView

/**
 * The non-null assertion throws if a null context is passed.
 */
class OverlayRelativeLayout(context: Context?, attrs: AttributeSet?) : CardView(context!!, attrs), FrisGameOverlay {
    override fun addTitleBar(drawable: Int, title: String) {
        (findViewById<View>(R.id.window_title_icon) as ImageView).setImageResource(drawable)
        (findViewById<View>(R.id.window_title) as TextView).text = title
    }

    override fun dismiss() {
        // The view is removed when the 240 ms fade ends; any exception from the removal is
        // printed, not thrown.
        animate().alpha(0f).scaleY(0f).scaleX(0f).setDuration(240).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                try {
                    (parent as ViewGroup?)?.removeView(this@OverlayRelativeLayout)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

    override fun lock(title: String, sub: String, onClick: () -> Unit) {
        val parent = findViewById<ViewGroup>(R.id.contentLayout)
        val lockView = LayoutInflater.from(context).inflate(R.layout.layout_window_lock_overlay,parent, false)
        parent.addView(lockView)

        lockView.findViewById<TextView>(R.id.title).text = title
        lockView.findViewById<TextView>(R.id.sub).text = sub
        // The blinking prompt and its click handler are set up only once the boundary listener
        // fires.
        lockView.findViewById<TerminalConsoleView>(R.id.boundaryView).setBoundaryListener(true) {
            lockView.findViewById<View>(R.id.text_layout).alpha = 1f
            val anim = AlphaAnimation(1f, 0f)
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
            anim.duration = 400
            // Alpha runs from 1 to 0 and back every 400 ms, endlessly; the accelerate curve
            // lingers near full opacity before each fade.
            anim.interpolator = AccelerateInterpolator(3f)
            lockView.findViewById<View>(R.id.text_area).apply {
                startAnimation(anim)
            }.setOnClickListener {
                onClick.invoke()
            }
        }
    }

    override fun minimalize(targetX: Int, targetY: Int) {
        Logger.d("OverlayRelative","$targetX, $targetY, $x, $y")
        // Example: x 100, width 300 and targetX 500 give translationX 500 - 100 - 100 = 300.
        animate().alpha(0f).translationX(targetX-x-width/3).translationY(targetY-y-height/3).scaleX(0f).scaleY(0f).setDuration(240).setListener(object: AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        }).start()
    }
}
