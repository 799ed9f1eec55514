package indi.shinado.piping.feed

/** A notification arrived. */
class NotificationEvent(val packageName: String, val title: String, val content: String)
