package com.ss.arison.events

/** A store theme was applied, by name. */
class ThemeEvent(val name: String)
