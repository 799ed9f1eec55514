package com.ss.aris.open.pipes

import android.util.Base64

/** Scripts in marketing links travel URL-safe Base64 encoded. */
object MarketingHelper {
    /** The script of an encoded link; the text itself when it is not encoded. */
    @JvmStatic
    fun decrypt(encoded: String): String = try {
        String(Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP))
    } catch (e: IllegalArgumentException) {
        encoded
    }
}
