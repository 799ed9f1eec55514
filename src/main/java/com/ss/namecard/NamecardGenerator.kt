/*
 * Draws text lines on a fixed black card; generate builds its three lines from string resources
 * and hands the card to then before returning.
 */
package com.ss.namecard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.aris.launcher.sword.R

/** Draws the user's name card: name, agent level and invitation code. */
object NamecardGenerator {
    @JvmStatic
    fun generate(context: Context, name: String, profilePic: String, level: Int, code: String, then: (Bitmap?) -> Unit) {
        then(card(listOf(name, context.getString(R.string.agent_level, level), context.getString(R.string.invitation_code_line, code))))
    }

    /** A card of text lines, green on black. */
    @JvmStatic
    fun card(lines: List<String>): Bitmap {
        val bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN; textSize = 40f }
        // Baselines start at y 100 and step by 100 at x 40, so generate's lines sit at 100, 200
        // and 300; text is not wrapped, and anything past 720 pixels wide is cut off.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 100f + i * 100f, paint) }
        return bitmap
    }
}
