package com.ss.berris.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Applies a theme app by its link: an installed theme is started, else its store page is opened. */
object ThemeApplier {
    @JvmStatic
    fun applyTheme(context: Context, link: String) {
        val uri = Uri.parse(link)
        val intent = uri.getQueryParameter("id")?.let { context.packageManager.getLaunchIntentForPackage(it) }
            ?: Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
