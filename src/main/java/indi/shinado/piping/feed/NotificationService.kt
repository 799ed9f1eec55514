/*
 * Relays the notification listener's connect and disconnect, and each posted notification, to the
 * default EventBus as events. A notification's title and text are read from its extras.
 */
package indi.shinado.piping.feed

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import org.greenrobot.eventbus.EventBus

/** Hands the device's notifications to the launcher, once the user allows it in the system settings. */
class NotificationService : NotificationListenerService() {

    override fun onListenerConnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(true))
    }

    override fun onListenerDisconnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(false))
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val extras = sbn.notification.extras
        // A missing title or text becomes an empty string, so subscribers always get non-null
        // fields.
        EventBus.getDefault().post(NotificationEvent(sbn.packageName,
                extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "",
                extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""))
    }
}
