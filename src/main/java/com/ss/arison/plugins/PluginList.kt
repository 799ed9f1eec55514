package com.ss.arison.plugins

/** The plugins the widget pipe can open. */
object PluginList {
    private const val COUNT = 6

    @JvmStatic
    fun all(): List<PluginInfo> = (1..COUNT).map { PluginInfo(it) }
}
