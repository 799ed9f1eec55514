package com.ss.arison.plugins

import android.content.Context

/** The plugins placed in the console's plugin slots (1 and 2); -1 for an empty slot. */
class PluginSlots(context: Context) {
    private val preferences = context.getSharedPreferences("plugin_slots", Context.MODE_PRIVATE)

    fun getSlot(slot: Int): Int = preferences.getInt("slot_$slot", -1)
}
