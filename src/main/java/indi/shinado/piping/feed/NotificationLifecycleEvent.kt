package indi.shinado.piping.feed

/** The notification listener connected (true) or disconnected. */
class NotificationLifecycleEvent(val connected: Boolean)
