/*
 * Shares one PNG image through the system chooser, taking a bitmap given to setBitmap over the
 * file at path.
 */
package com.ss.common.utils.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File

/** Shares a picture (the bitmap set, else the file at path) through the system's share sheet. */
class ShareBuilder(private val context: Context, private val path: String) {

    interface ShareListener {
        fun share(platform: String)
    }

    private var bitmap: Bitmap? = null
    private var listener: ShareListener? = null

    fun setBitmap(bitmap: Bitmap?) = apply { this.bitmap = bitmap }

    fun setShareListener(listener: ShareListener) = apply { this.listener = listener }

    fun show() {
        // A set bitmap is written at full quality to share.png in the cache directory, overwriting
        // the last one.
        val file = bitmap?.let { bmp ->
            File(context.cacheDir, "share.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        } ?: File(path)
        // The app must declare a FileProvider with this authority that covers the file's
        // directory, or no URI can be made.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".share", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // The listener hears only the generic send action, right after the chooser opens, not
        // which app the user picked.
        listener?.share(Intent.ACTION_SEND)
    }
}
