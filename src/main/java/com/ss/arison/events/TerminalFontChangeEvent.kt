package com.ss.arison.events

/** The terminal font changed: value is the font's file in assets. */
open class TerminalFontChangeEvent(val value: String)
