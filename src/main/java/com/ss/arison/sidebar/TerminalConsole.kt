package com.ss.arison.sidebar

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe

/**
 * The terminal console of the home screen, in the style a ConsoleTab gives it.
 */
interface TerminalConsole {
    fun attach(console: AdvanceConsole)
    fun createView(context: Context, container: ViewGroup): View
    fun setTypeface(typeface: Typeface)
    fun setThemeColor(color: Int)
    fun setConsoleThemeColor(backgroundThemeColor: Int, textThemeColor: Int)
    /** Starts the console, then runs then. */
    fun boot(then: () -> Unit)
    fun displayView(view: View, pipe: Pipe): ITab?
}
