package com.ss.berris.configs.events

/** Contacts are no longer searched from the console. */
open class DisableContactEvent
