package com.ss.berris.themes

import android.content.Context
import com.ss.berris.adtracking.Analytics

/** Logs each query of the store's themes by where it came from. */
object ThemeQueryLogger {
    @JvmStatic
    fun log(context: Context, type: String) = Analytics.logEvent(context, "theme_query", type)
}
