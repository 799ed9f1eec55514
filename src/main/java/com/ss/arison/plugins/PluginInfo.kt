package com.ss.arison.plugins

import android.content.Context
import android.view.View

/** A plugin: a widget of the console, opened by the widget pipe with "?widgetId=<id>". */
class PluginInfo(val id: Int, val name: String, private val create: (Context) -> PluginView?) {
    fun createView(context: Context): PluginView? = create(context)
}

/** A plugin's view, and what stops it when its window closes. */
class PluginView(val view: View, val stop: () -> Unit)
