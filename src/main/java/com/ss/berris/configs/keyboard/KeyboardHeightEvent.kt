package com.ss.berris.configs.keyboard

/** The keyboard's height changed. */
class KeyboardHeightEvent(val height: Int)
