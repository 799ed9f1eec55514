/*
 * Callbacks through which the launcher learns of notification style changes, notification
 * lifecycle events and single notification events.
 */
package indi.shinado.piping.bridge

import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent

/** A launcher that shows the device's notifications. */
interface INotification {
    fun onNotificationStyleChanged(style: Int)

    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent)

    fun onNotificationEvent(event: NotificationEvent)
}
