package billing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.aris.launcher.sword.R
import com.ss.berris.utils.DefaultHomeHelper

/** Unlocks the app's features for a user who sets the app as the home screen; then runs once it is. */
class UnlockDialog(private val activity: Activity, private val from: String) : Dialog(activity, R.style.MGDialog) {

    fun display(then: () -> Unit) {
        BillingTracker.track(activity, from, "unlock_display")
        setContentView(R.layout.dialog_unlock)
        findViewById<View>(R.id.btn_unlock).setOnClickListener {
            if (DefaultHomeHelper(activity).defaultHomeStatus() == 1) {
                dismiss()
                then()
            } else {
                activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
            }
        }
        show()
    }
}
