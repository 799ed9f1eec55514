package com.ss.arison.events

/** The console style changed (see ConsoleFactory). */
open class ConsoleStyleChangeEvent(val style: Int)
