package fcm

/** A push message to show in the launcher. */
class PushNotificationEvent(val payload: FcmPayload, val displayType: Int)
