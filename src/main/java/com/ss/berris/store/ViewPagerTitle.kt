/*
 * Lays out a back label first, then one text tab for each page of the bound ViewPager. Tapping a
 * tab switches the pager, and tapping back calls the listener and hides the label. setLightTheme
 * recolours every child, the back label included.
 */
package com.ss.berris.store

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.aris.launcher.sword.R

/** The store's title bar: a back arrow (while a preview is open) and one tab a page. */
class ViewPagerTitle(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnBackPressListener {
        fun onBackPressed()
    }

    private val back = TextView(context).apply { setText(R.string.store_back); visibility = View.GONE; setPadding(24, 24, 24, 24) }
    private var listener: OnBackPressListener? = null
    private var textColor = Color.WHITE

    init {
        addView(back)
        // The label hides after each tap, whether or not a listener is set.
        back.setOnClickListener { listener?.onBackPressed(); hideBack() }
    }

    fun setOnBackPressListener(listener: OnBackPressListener) {
        this.listener = listener
    }

    /** Dark text over a light preview, else white. */
    fun setLightTheme(light: Boolean) {
        textColor = if (light) Color.BLACK else Color.WHITE
        // The cast expects each child to be a TextView, as the back label and the tabs that
        // bindViewPager adds are.
        for (i in 0 until childCount) (getChildAt(i) as TextView).setTextColor(textColor)
    }

    fun showBack() {
        back.visibility = View.VISIBLE
    }

    fun hideBack() {
        back.visibility = View.GONE
    }

    fun bindViewPager(pager: ViewPager) {
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) addView(TextView(context).apply {
            text = adapter.getPageTitle(i)
            // Each tab takes the current colour, so a setLightTheme call made before binding still
            // applies.
            setTextColor(textColor)
            setPadding(24, 24, 24, 24)
            setOnClickListener { pager.currentItem = i }
        })
    }
}
