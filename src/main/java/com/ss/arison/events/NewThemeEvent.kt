package com.ss.arison.events

/** The store has a new theme. */
class NewThemeEvent(val serverId: String, val cover: String)
