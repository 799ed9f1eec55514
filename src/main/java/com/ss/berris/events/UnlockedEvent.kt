package com.ss.berris.events

/** The user unlocked the app's locked features. */
class UnlockedEvent
