/*
 * Both entry points build an implicit intent and share start, which adds the new-task flag and
 * ignores the case where no app can handle the intent.
 */
package com.ss.berris.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an address or a new e-mail in the app that handles it. */
object IntentUtils {
    @JvmStatic
    fun openUrl(context: Context, url: String) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @JvmStatic
    fun sendEmail(context: Context, to: String, subject: String, body: String) =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to")).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body))

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
