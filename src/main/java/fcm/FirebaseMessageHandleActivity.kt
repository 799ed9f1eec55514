/*
 * Opens the link of the FcmPayload that newIntent stores under "payload", then finishes at once.
 */
package fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.berris.utils.IntentUtils

/** Opens the link of a tapped push message. */
class FirebaseMessageHandleActivity : Activity() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context, payload: FcmPayload): Intent =
            Intent(context, FirebaseMessageHandleActivity::class.java).putExtra("payload", payload)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (intent.getSerializableExtra("payload") as? FcmPayload)?.link?.takeIf { it.isNotEmpty() }?.let { IntentUtils.openUrl(this, it) }
        finish()
    }
}
