package com.ss.berris.configs

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.ConfigRefreshEvent
import com.ss.arison.events.TextColorEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Imports a theme in the form the settings screen exports it: each key present is stored in the
 * launcher's settings, and the launcher is told.
 */
object ConfigImporter {
    private val colors = mapOf("colorBase" to ITextureAris.ColorType.BASE, "colorApp" to ITextureAris.ColorType.APP,
            "colorContact" to ITextureAris.ColorType.CONTACT, "colorPipe" to ITextureAris.ColorType.PIPE,
            "colorTheme" to ITextureAris.ColorType.THEME, "consoleBarColor" to ITextureAris.ColorType.TERMINAL_BAR,
            "consoleBackgroundColor" to ITextureAris.ColorType.TERMINAL_BACKGROUND)

    /** from names where the theme came from; at launch the launcher reads the settings itself. */
    @JvmStatic
    @JvmOverloads
    fun importJson(context: Context, json: JSONObject, from: String, atLaunch: Boolean = false) {
        val configs = InternalConfigs(context)
        json.optString("initText", null)?.let { configs.setInitText(it) }
        if (json.has("consoleStyle")) configs.consoleStyle = json.getInt("consoleStyle")
        json.optString("terminalTypeface", null)?.let { configs.setTerminalTypeface(it) }
        if (json.has("InputMethod")) configs.setInputMethod(json.getInt("InputMethod"))
        if (json.has("keyboardStyle")) configs.setKeyboardStyle(json.getInt("keyboardStyle"))
        if (json.has("keyboardTextColor")) configs.setKeyboardTextColor(json.getInt("keyboardTextColor"))
        if (json.has("keyboardBackground")) configs.setKeyboardBackground(json.getInt("keyboardBackground"))
        if (json.has("keyboardButtonColor")) configs.setKeyboardButtonColor(json.getInt("keyboardButtonColor"))
        if (json.has("keyboardLayout")) configs.setKeyboardLayout(json.getInt("keyboardLayout"))
        if (json.has("displaySymbols")) configs.setDisplaySymbols(json.getBoolean("displaySymbols"))
        if (json.has("isDockEnabled")) configs.isDockEnabled = json.getBoolean("isDockEnabled")
        for ((key, type) in colors) {
            if (!json.has(key)) continue
            configs.setTextColor(type, json.getInt(key))
            if (!atLaunch) EventBus.getDefault().post(TextColorEvent(type, json.getInt(key)))
        }
        if (!atLaunch) EventBus.getDefault().post(ConfigRefreshEvent(configs.getInputMethod(0)))
    }

    @JvmStatic
    fun importString(context: Context, text: String, from: String) = importJson(context, JSONObject(text), from)
}
