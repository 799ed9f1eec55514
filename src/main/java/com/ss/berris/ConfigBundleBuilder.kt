/*
 * Turns a launcher object into the argument Bundle of its settings screen. Each interface the
 * object implements ORs one of the settings constants into "flag". A TextSizeable object also adds
 * its current text size. A null or unrelated object gives flag 0, and the Bundle then holds only
 * the flag and the script.
 */
package com.ss.berris

import android.content.Context
import android.os.Bundle
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.impl.AppSettings
import indi.shinado.piping.bridge.IInstantRun

/** The arguments of the settings screen for a launcher: the groups of settings it offers ("flag") and the script it came with. */
class ConfigBundleBuilder {
    fun build(context: Context, remote: Any?, script: String): Bundle {
        var flag = 0
        if (remote is IKeyboard) flag = flag or ConfigFragment.CONFIG_KEYBOARD
        if (remote is ITextureSize) flag = flag or AppSettings.FLAG_TEXT_SIZE
        if (remote is IKeyboardV26) flag = flag or AppSettings.FLAG_INPUT_METHOD
        if (remote is IKeyboardV24) flag = flag or AppSettings.FLAG_KEYBOARD_BUTTON
        // ITextureAris sets both the text colour flag and the theme flag below, while a plain
        // ITexture sets only the text colour flag.
        if (remote is ITextureAris || remote is ITexture) flag = flag or AppSettings.FLAG_TEXT_COLOR
        if (remote is ITextureAris) flag = flag or AppSettings.FLAG_THEME
        if (remote is IInstantRun) flag = flag or AppSettings.FLAG_INSTANT_RUN
        return Bundle().apply {
            putInt("flag", flag)
            if (remote is TextSizeable) putInt(AppSettings.KEY_TEXT_SIZE, remote.textSize)
            putString("script", script)
        }
    }
}
