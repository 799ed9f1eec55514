package com.ss.arison.plugins

import com.aris.launcher.sword.R

/** The icons of the plugins of PluginList. */
class PluginIcons {
    companion object {
        fun getIconRes(id: Int) = if (id == PluginList.CODING) R.drawable.plugin_coding else R.drawable.plugin_memory
    }
}
