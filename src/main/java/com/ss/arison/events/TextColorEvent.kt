package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

/** The text colour of one kind of text changed. */
class TextColorEvent(val colorType: ITextureAris.ColorType, val color: Int)
