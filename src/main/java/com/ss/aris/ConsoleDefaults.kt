package com.ss.aris

/** The console's settings before the user changes them. */
class ConsoleDefaults {
    /** A font file in the assets. */
    val typeface = "Consolas.ttf"
}
