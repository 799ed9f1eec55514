package com.iconpack.core

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Finds the icon packs installed on the device (apps answering the launchers' theme intent); the
 * callback comes after the caller's current work, on the main thread.
 */
class IconPackManager {

    class IconPack(private val packageName: String, private val title: String) {
        fun getPackageName() = packageName
        fun getTitle() = title
    }

    var installed: List<IconPack> = emptyList()
        private set

    fun load(context: Context, then: () -> Unit) {
        val pm = context.packageManager
        installed = pm.queryIntentActivities(Intent("org.adw.launcher.THEMES"), 0)
            .map { IconPack(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinctBy { it.getPackageName() }
        Handler(Looper.getMainLooper()).post(then)
    }
}
