/*
 * Lists the plugins by id. get returns the matching plugin, or null if no id matches. Each factory
 * builds a fresh view on every call and starts it; the returned stop action must run when the view
 * is dropped.
 */
package com.ss.arison.plugins

import com.ss.arison.monitor.MemoryChartMonitor
import com.ss.arison.pipes.coding.CodingView
import lecho.lib.hellocharts.view.LineChartView

/** The plugins the widget pipe can open: the memory chart and the typing code. */
object PluginList {
    const val MEMORY = 1
    const val CODING = 2

    private val plugins = listOf(
            PluginInfo(MEMORY, "Memory") { context ->
                val chart = LineChartView(context)
                // The monitor keeps running until the PluginView's stop action is invoked.
                val monitor = MemoryChartMonitor(context, chart)
                monitor.start()
                PluginView(chart) { monitor.stop() }
            },
            PluginInfo(CODING, "Coding") { context ->
                val coding = CodingView(context, null)
                coding.startRepeat()
                PluginView(coding) { coding.stop() }
            })

    @JvmStatic
    fun all(): List<PluginInfo> = plugins

    @JvmStatic
    fun get(id: Int): PluginInfo? = plugins.firstOrNull { it.id == id }
}
