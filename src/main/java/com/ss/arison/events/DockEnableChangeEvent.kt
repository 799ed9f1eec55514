package com.ss.arison.events

/** The dock was turned on or off. */
open class DockEnableChangeEvent(val enabled: Boolean)
