package com.ss.berris.analytics

import android.content.Context
import com.ss.berris.adtracking.Analytics

/** The user's steps through the app, logged as "ub" events. */
class UbAnalysis(private val context: Context) {
    fun log(step: String) = Analytics.logEvent(context, "ub", step)
}
