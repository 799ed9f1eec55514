package com.shinado.piping.keyboard

import androidx.annotation.DrawableRes

/** A keyboard look the user can pick: its preview and the keyboard settings it sets. */
class KeyboardStyle(@DrawableRes val preview: Int, val textColor: Int, val background: Int, val buttonColor: Int,
                    val keyboardStyle: Int, val displaySymbols: Boolean, val layout: Int)
