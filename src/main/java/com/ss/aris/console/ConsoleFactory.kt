package com.ss.aris.console

import com.ss.aris.tabs.ClassicConsoleTab
import com.ss.aris.tabs.NoneConsoleTab
import com.ss.arison.sidebar.TerminalConsole

/**
 * The console of a style: 1 is the classic framed console (with its bar and background colours),
 * any other the bare screen.
 */
object ConsoleFactory {
    const val STYLE_CLASSIC = 1

    @JvmStatic
    fun createConsole(style: Int): TerminalConsole =
            object : AbsTerminalConsoleView(if (style == STYLE_CLASSIC) ClassicConsoleTab() else NoneConsoleTab()) {}
}
