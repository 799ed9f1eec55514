/*
 * Adapts a ConsoleTab to the TerminalConsole interface by handing most calls straight to the tab.
 * It also keeps the created view and whether boot has finished.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.sidebar.ConsoleTab
import com.ss.arison.sidebar.TerminalConsole

/**
 * A terminal console drawn by a tab. Until it has booted it takes no input.
 */
abstract class AbsTerminalConsoleView(private val tab: ConsoleTab) : TerminalConsole {
    private var booted = false
    private var view: View? = null

    /**
     * This stays false until the tab's showThen callback has run inside boot.
     */
    fun canShowInputMethod() = booted

    override fun attach(console: AdvanceConsole) = tab.setConsole(console)

    override fun createView(context: Context, container: ViewGroup): View {
        val v = tab.createView(context, container)
        // The new size is reported on each layout change: a left of 0 and a right of 1080 give a
        // width of 1080.
        v.addOnLayoutChangeListener { _, l, t, r, b, _, _, _, _ -> tab.onSizeChanged(r - l, b - t) }
        view = v
        return v
    }

    override fun setTypeface(typeface: Typeface) = tab.setTypeface(typeface)

    override fun setThemeColor(color: Int) = tab.setThemeColor(color)

    override fun setConsoleThemeColor(backgroundThemeColor: Int, textThemeColor: Int) {
        // Only the background colour is applied, and only once createView has stored the view.
        view?.setBackgroundColor(backgroundThemeColor)
    }

    override fun boot(then: () -> Unit) = tab.showThen {
        booted = true
        then()
    }

    override fun displayView(view: View, pipe: Pipe) = tab.showOverlay(view, pipe)
}
