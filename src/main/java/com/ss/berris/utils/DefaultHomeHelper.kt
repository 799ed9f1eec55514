package com.ss.berris.utils

import android.content.Context
import android.content.Intent

/** Whether this app is the device's home screen. */
class DefaultHomeHelper(private val context: Context) {
    /** 1: this app is the default home; 0: another app or none is. */
    fun defaultHomeStatus(): Int {
        val home = context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
        return if (home?.activityInfo?.packageName == context.packageName) 1 else 0
    }
}
