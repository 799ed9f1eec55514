package com.ss.berris.configs

import android.content.Context
import com.ss.arison.events.ConfigRefreshEvent
import com.ss.arison.events.TextColorEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Imports a theme into the running launcher: its settings are stored as ConfigApplier stores them
 * and, unless the launcher is still starting and reads them itself, the launcher is told.
 */
object ConfigImporter {
    @JvmStatic
    @JvmOverloads
    fun importJson(context: Context, json: JSONObject, from: String, atLaunch: Boolean = false) {
        ConfigApplier.store(context, json)
        if (atLaunch) return
        for ((key, type) in ConfigApplier.colors) {
            if (json.has(key)) EventBus.getDefault().post(TextColorEvent(type, json.getInt(key)))
        }
        EventBus.getDefault().post(ConfigRefreshEvent(InternalConfigs(context).getInputMethod(0)))
    }

    @JvmStatic
    fun importString(context: Context, text: String, from: String) = importJson(context, JSONObject(text), from)
}
