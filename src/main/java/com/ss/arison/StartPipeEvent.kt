package com.ss.arison

/** Runs the pipe a script names, such as "pipe://id=58/exe=?widgetId=3". */
class StartPipeEvent(val script: String)
