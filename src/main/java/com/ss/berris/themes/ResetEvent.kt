package com.ss.berris.themes

/** The launcher's settings go back to their defaults. */
class ResetEvent
