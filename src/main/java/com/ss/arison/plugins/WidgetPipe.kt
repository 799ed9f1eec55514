/*
 * Opens a plugin's view in a 300 by 200 console overlay, and closing the overlay stops the plugin.
 */
package com.ss.arison.plugins

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe

/**
 * Pipe 58: opens a plugin in a window of the console; its executable is "?widgetId=<id>".
 */
class WidgetPipe(id: Int) : BasePipe(id) {

    override fun execute(pipe: Pipe) {
        // For "?widgetId=1" this yields 1. A missing "widgetId=", a non-numeric id or an unknown
        // plugin ends the call silently.
        val id = pipe.executable.substringAfter("widgetId=", "").toIntOrNull() ?: return
        val plugin = PluginList.get(id)?.createView(context) ?: return
        (console as? AdvanceConsole)?.displayOverlay(plugin.view, pipe, 300, 200, object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(isFocused: Boolean) {}

            override fun onViewClosed(): Boolean {
                plugin.stop()
                return true
            }
        })
    }
}
