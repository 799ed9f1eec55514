package fcm

import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus

/** Turns a push message's data into a PushNotificationEvent, which Home hands to the launcher. */
class FirebaseMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val payload = FcmPayload(data["title"] ?: "", data["content"] ?: "", data["iconUrl"] ?: "", data["link"] ?: "")
        val event = PushNotificationEvent(payload, data["displayType"]?.toIntOrNull() ?: 0)
        // Messages arrive on a worker thread; the launcher shows them on the main one.
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(event) }
    }
}
