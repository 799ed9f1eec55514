package com.ss.arison.sidebar

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe

/**
 * One style of the terminal console: the frame it draws, how it starts and where it shows a
 * pipe's view.
 */
interface ConsoleTab {
    fun createView(context: Context, rootView: ViewGroup): View
    fun onSizeChanged(w: Int, h: Int)
    fun setTypeface(typeface: Typeface)
    fun showOverlay(view: View, pipe: Pipe): ITab?
    fun setConsole(console: AdvanceConsole)
    /** Shows the console, then runs then. */
    fun showThen(then: () -> Unit)
    fun setThemeColor(color: Int)
}
