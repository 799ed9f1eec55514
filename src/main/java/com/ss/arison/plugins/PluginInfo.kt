package com.ss.arison.plugins

/** A plugin: a widget of the console, opened by the widget pipe with "?widgetId=<id>". */
class PluginInfo(val id: Int)
