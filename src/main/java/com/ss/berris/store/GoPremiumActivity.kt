/*
 * Shows the billing dialog for the product named in the "name" extra over an otherwise empty
 * activity, and finishes that activity when the dialog reports a result.
 */
package com.ss.berris.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import billing.BillingManager
import billing.BillingStatusDialog

/** The premium offer on its own screen; closes with the offer. */
class GoPremiumActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context, name: String) =
            context.startActivity(Intent(context, GoPremiumActivity::class.java).putExtra("name", name))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty product name.
        BillingStatusDialog(this, BillingManager(this), intent.getStringExtra("name") ?: "").setOnResultListener { finish() }.show()
    }
}
