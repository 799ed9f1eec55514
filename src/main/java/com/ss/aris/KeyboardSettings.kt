package com.ss.aris

import android.graphics.Color

/**
 * The product's own keyboard look, for the languages it is made for.
 */
class KeyboardSettings {
    val keyboardButtonColor = Color.parseColor("#333333")
    val keyboardBackground = Color.parseColor("#111111")
    val keyboardTextColor = Color.WHITE
    /** 0 is the app's own keyboard. */
    val inputMethod = 0
    val keyboardStyle = 0
    val displaySymbols = false
}
