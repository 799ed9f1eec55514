package com.ss.berris.configs

/** The way notifications are shown in the launcher changed. */
class NotificationStyleChangedEvent(val style: Int)
