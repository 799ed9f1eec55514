package com.ss.aris

import android.graphics.Color

/**
 * The look the launcher starts with when no theme is handed to it: ThemeData's defaults, with the
 * per-kind text colours of the console.
 */
class ThemeParams {
    private val data = ThemeData()
    /** A store theme to apply by name; none by default. */
    val themeName: String? = null
    val initText: String? = data.initText
    val baseColor = data.baseColor
    val themeColor = data.accentColor
    val pipeColor = Color.RED
    val appColor = Color.GREEN
    val contactColor = Color.YELLOW
    /** Widget ids started at boot, ';'-separated. */
    val startUpItems: String = data.items
    /** A font in assets. */
    val typeface: String = data.typeface
}
