package com.ss.arison.sidebar

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

/**
 * The skin of the dock: its view, colours, bar and font.
 */
interface DockView {
    fun inflateView(c: Context, parent: ViewGroup?): View
    fun setColors(colorBar: Int, colorBackground: Int)
    fun setBarHeight(height: Int)
    fun setTypeface(typeface: Typeface)
    fun runWhenReady(then: () -> Unit)
}
