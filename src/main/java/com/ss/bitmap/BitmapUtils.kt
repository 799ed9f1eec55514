/*
 * Fits images to a fixed size by scaling and cropping.
 */
package com.ss.bitmap

import android.graphics.Bitmap
import kotlin.math.max

object BitmapUtils {
    /** Scales bitmap to cover width x height and cuts the middle. */
    @JvmStatic
    fun centerCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = max(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // For 400x200 into 100x100, the scale is max(0.25, 0.5) = 0.5, which gives 200x100, and
        // the crop starts at x 50. The max with width and height keeps float rounding from leaving
        // the image short.
        val scaled = Bitmap.createScaledBitmap(bitmap, max(width, (bitmap.width * scale).toInt()), max(height, (bitmap.height * scale).toInt()), true)
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }
}
