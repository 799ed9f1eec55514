package com.ss.arison.events

/** The side folder's size changed: 0 to 100, 25 being the usual. */
open class SidebarSizeEvent(val size: Int)
