package com.ss.berris.themes

import android.content.Context
import com.ss.berris.configs.ConfigApplier
import com.ss.berris.impl.PremiumStore
import indi.shinado.piping.config.InternalConfigs
import org.json.JSONObject
import remoteconfig.RemoteConfigManager

/** Applies a store theme's settings; a theme applied once is unlocked from then on. */
object ThemeApplier {
    /** The theme's keyboard keys, by their names in a keyboard style (InternalConfigs.getCurrentKeyboardStyle). */
    private val keyboard = mapOf("displaySymbols" to "displaySymbols", "keyboardStyle" to "keyboardStyle",
        "keyboardTextColor" to "keyboardTextColor", "keyboardBackground" to "keyboardBackground",
        "keyboardLayout" to "height", "keyboardButtonColor" to "keyboardButtonColor")

    private fun unlocked(context: Context) = context.getSharedPreferences("unlocked_themes", Context.MODE_PRIVATE)

    /**
     * While the keyboard is locked for the user (as the launcher's preview checks it), the theme's
     * keyboard is kept as the restored keyboard style, for the preview to try, instead of applied.
     */
    @JvmStatic
    fun apply(context: Context, theme: Theme2) {
        unlocked(context).edit().putBoolean(theme.name, true).apply()
        val config = JSONObject(theme.config)
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.alwaysUseSystemNotification) && !PremiumStore(context).isPremium()) {
            val configs = InternalConfigs(context)
            val style = JSONObject(configs.currentKeyboardStyle)
            for ((key, name) in keyboard) config.remove(key)?.let { style.put(name, it) }
            configs.setRestoredKeyboardStyle(style.toString())
        }
        ConfigApplier.apply(context, config, "theme", theme.cover)
    }

    /** Applies the theme only when it is unlocked; true when applied. */
    @JvmStatic
    fun tryApply(context: Context, theme: Theme2): Boolean {
        if (!unlocked(context).getBoolean(theme.name, false)) return false
        apply(context, theme)
        return true
    }
}
