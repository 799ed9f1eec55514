package com.ss.berris.configs.keyboard

/** A keyboard theme (a style) was chosen. */
class KeyboardThemeEvent(val style: Int)
