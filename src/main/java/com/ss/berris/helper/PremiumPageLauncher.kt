package com.ss.berris.helper

import android.app.Activity
import android.content.Context
import billing.BillingManager
import billing.BillingStatusDialog

/** Opens the premium offer over the activity the user is in. */
class PremiumPageLauncher(private val context: Context) {
    fun launch() {
        val activity = context as? Activity ?: return
        BillingStatusDialog(activity, BillingManager(activity), "premiumPage").show()
    }
}
