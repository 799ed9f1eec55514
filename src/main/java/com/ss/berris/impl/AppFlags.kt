package com.ss.berris.impl

import android.content.Context

/** Flags of this build. */
object AppFlags {
    /** Support is by e-mail in this build, not on a web page. */
    @JvmStatic
    fun useWebSupport() = false

    @JvmStatic
    fun isDebug() = AppSettings.isDebug()

    /** The store this build is published in. */
    @JvmStatic
    fun getChannel(context: Context) = "google"

    /** As the manifest's versionName. */
    @JvmStatic
    fun versionName() = "1.0"

    /** The app store's purchases are offered in this build. */
    @JvmStatic
    fun isPurchaseEnabled() = true
}
