/*
 * Opens an address in whichever app handles it, from any context, in a new task.
 */
package com.ss.berris.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Browser {
    @JvmStatic
    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
