package com.ss.arison.events

/** A theme was applied; preview: its picture. */
class ThemeAppliedEvent(val preview: String?)
