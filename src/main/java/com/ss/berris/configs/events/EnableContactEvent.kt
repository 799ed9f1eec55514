package com.ss.berris.configs.events

/** Contacts are searched from the console. */
open class EnableContactEvent
