package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.aris.launcher.sword.R

/** Tells what premium gives (type: which offer) and opens the purchase dialog. */
class BillingPromptDialog(private val activity: Activity, private val from: String, private val type: Int) :
    Dialog(activity, R.style.MGDialog) {

    companion object {
        const val TYPE_PREMIUM = 0

        @JvmStatic
        fun getBillingType() = TYPE_PREMIUM
    }

    override fun show() {
        setContentView(R.layout.dialog_billing_prompt)
        findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            dismiss()
            BillingStatusDialog(activity, BillingManager(activity), from).show()
        }
        super.show()
    }
}
