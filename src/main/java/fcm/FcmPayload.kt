package fcm

import java.io.Serializable

/** A push message; a launch intent's "flag" tells what a tap on it does. */
class FcmPayload(val title: String, val content: String, val iconUrl: String, val link: String) : Serializable {
    companion object {
        const val flagUnlock = 1
        const val flagThemesDay3 = 2
        const val flagThemesDay7 = 3
        const val flagScript = 4
    }
}
