package billing

import android.app.Activity
import android.content.Intent

/**
 * Handles what WeChat hands the app's WeChat entry activities (sign-in and pay answers). No WeChat
 * SDK is served and the app signs in and pays through its own stand-ins, so no answer is awaited:
 * each intent is taken and the activity closes.
 */
class WxIntentHandler(private val activity: Activity) {
    fun handleIntent(intent: Intent?) {
        activity.finish()
    }
}
