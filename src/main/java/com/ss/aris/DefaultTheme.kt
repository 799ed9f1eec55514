package com.ss.aris

import android.graphics.Color

/** The look the app comes with: wallpaper (a colour as decimal ARGB), greeting and text colours. */
class DefaultTheme {
    val wallpaperPath: String? = Color.BLACK.toString()
    val initText: String? = "Welcome back, agent."
    val baseColor = Color.WHITE
    val themeColor = Color.parseColor("#00E676")
    val pipeColor = Color.parseColor("#40C4FF")
    val appColor = Color.parseColor("#FFD740")
    val contactColor = Color.parseColor("#FF6E40")
}
