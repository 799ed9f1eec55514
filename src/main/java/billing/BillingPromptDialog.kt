package billing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.aris.launcher.sword.R
import com.ss.berris.store.EarnPointsFragment
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Tells what premium gives (type: which offer) and opens the purchase dialog; or asks to set the app
 * as the home screen (typeSetDefault), or to earn points (typeFreeMethod: GO_EARN_POINTS).
 */
class BillingPromptDialog(private val activity: Activity, private val from: String, private val type: Int) :
    Dialog(activity, R.style.MGDialog) {

    companion object {
        const val TYPE_PREMIUM = 0
        const val typeSetDefault = 1
        const val typeFreeMethod = 2

        @JvmStatic
        fun getBillingType() = TYPE_PREMIUM
    }

    private var status = IConfigBridge.Status.NONE
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    /** Gets what the user chose when the dialog closes (NONE when they only closed it). */
    fun setOnResult(listener: (IConfigBridge.Status) -> Unit): BillingPromptDialog {
        onResult = listener
        return this
    }

    override fun show() {
        setContentView(R.layout.dialog_billing_prompt)
        val button = findViewById<Button>(R.id.btn_go_premium)
        when (type) {
            typeSetDefault -> {
                findViewById<TextView>(R.id.prompt_text).setText(R.string.set_default_msg)
                button.setText(R.string.set_default)
                button.setOnClickListener {
                    dismiss()
                    activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
                }
            }
            typeFreeMethod -> {
                findViewById<TextView>(R.id.prompt_text).setText(R.string.free_method_msg)
                button.setText(R.string.earn_points)
                button.setOnClickListener {
                    status = IConfigBridge.Status.GO_EARN_POINTS
                    dismiss()
                    EarnPointsFragment.launch(activity, from)
                }
            }
            else -> button.setOnClickListener {
                dismiss()
                BillingStatusDialog(activity, BillingManager(activity), from).show()
            }
        }
        setOnDismissListener { onResult(status) }
        super.show()
    }
}
