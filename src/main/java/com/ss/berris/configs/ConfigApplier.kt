/*
 * Writes the settings of a theme JSON into InternalConfigs and then asks the launcher to restart
 * through EventBus. apply runs store and then posts a RestartEvent, while ConfigImporter reuses
 * store and the colors table without restarting. Only keys present in the JSON are written, so a
 * partial theme leaves every other setting as it was.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/** Stores the settings of an exported theme (the keys ConfigFragment exports) and restarts the launcher with them. */
object ConfigApplier {
    /**
     * Maps the seven JSON colour keys to their ColorType; store writes each one present as a text
     * colour, and ConfigImporter also posts a TextColorEvent for each.
     */
    val colors = mapOf("colorBase" to ColorType.BASE, "colorApp" to ColorType.APP, "colorContact" to ColorType.CONTACT,
        "colorPipe" to ColorType.PIPE, "colorTheme" to ColorType.THEME, "consoleBarColor" to ColorType.TERMINAL_BAR,
        "consoleBackgroundColor" to ColorType.TERMINAL_BACKGROUND)

    /** A theme's restart applies it with its preview; other settings restart bare. */
    @JvmStatic
    @JvmOverloads
    fun apply(context: Context, config: JSONObject, from: String, preview: String? = null) {
        // Stored before posting, so the settings are already written when the restart is
        // requested; if store throws on a bad value, nothing is posted.
        store(context, config)
        EventBus.getDefault().post(if (preview == null) RestartEvent() else RestartEvent(RestartEvent.ACTION_APPLY_THEME, preview))
    }

    /** Stores each setting the theme has. */
    fun store(context: Context, config: JSONObject) {
        val c = InternalConfigs(context)
        // has is checked because optString returns an empty string for a missing key, which would
        // otherwise overwrite the saved text.
        config.optString("initText").takeIf { config.has("initText") }?.let { c.initText = it }
        config.optString("consoleOutput").takeIf { config.has("consoleOutput") }?.let { c.consoleOutput = it }
        config.optString("executingString").takeIf { config.has("executingString") }?.let { c.executingString = it }
        config.optString("terminalTypeface").takeIf { config.has("terminalTypeface") }?.let { c.setTerminalTypeface(it) }
        for ((key, type) in colors) if (config.has(key)) c.setTextColor(type, config.getInt(key))
        // getInt accepts a number or a numeric string: "textSize": "14" gives 14, while "big"
        // throws JSONException and leaves the keys above already stored.
        if (config.has("textSize")) c.setTextSize(config.getInt("textSize"))
        if (config.has("keyboardLayout")) c.keyboardLayout = config.getInt("keyboardLayout")
        if (config.has("keyboardButtonColor")) c.setKeyboardButtonColor(config.getInt("keyboardButtonColor"))
        if (config.has("keyboardBackground")) c.setKeyboardBackground(config.getInt("keyboardBackground"))
        if (config.has("keyboardTextColor")) c.setKeyboardTextColor(config.getInt("keyboardTextColor"))
        if (config.has("InputMethod")) c.setInputMethod(config.getInt("InputMethod"))
        if (config.has("keyboardStyle")) c.setKeyboardStyle(config.getInt("keyboardStyle"))
        if (config.has("displaySymbols")) c.setDisplaySymbols(config.getBoolean("displaySymbols"))
        if (config.has("isDockEnabled")) c.isDockEnabled = config.getBoolean("isDockEnabled")
        if (config.has("isSideFolderEnabled")) c.isSideFolderEnabled = config.getBoolean("isSideFolderEnabled")
        if (config.has("showPlugins")) c.setShowPlugins(config.getBoolean("showPlugins"))
        if (config.has("consoleStyle")) c.consoleStyle = config.getInt("consoleStyle")
    }
}
