package com.ss.berris.themes

import android.content.Context
import com.ss.berris.configs.ConfigApplier
import org.json.JSONObject

/** Applies a store theme's settings; a theme applied once is unlocked from then on. */
object ThemeApplier {
    private fun unlocked(context: Context) = context.getSharedPreferences("unlocked_themes", Context.MODE_PRIVATE)

    @JvmStatic
    fun apply(context: Context, theme: Theme2) {
        unlocked(context).edit().putBoolean(theme.name, true).apply()
        ConfigApplier.apply(context, JSONObject(theme.config), "theme")
    }

    /** Applies the theme only when it is unlocked; true when applied. */
    @JvmStatic
    fun tryApply(context: Context, theme: Theme2): Boolean {
        if (!unlocked(context).getBoolean(theme.name, false)) return false
        apply(context, theme)
        return true
    }
}
