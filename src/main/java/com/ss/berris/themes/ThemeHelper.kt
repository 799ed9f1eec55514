package com.ss.berris.themes

import android.app.Activity
import com.ss.aris.open.util.FileUtil
import org.json.JSONObject

/**
 * Where the themes to import come from.
 */
object ThemeHelper {
    /** A theme handed in by whatever launched the launcher (extra "theme", JSON), or null. */
    @JvmStatic
    fun getLaunchTheme(activity: Activity): JSONObject? =
            activity.intent?.getStringExtra("theme")?.let { JSONObject(it) }

    /** The default look the app ships in assets/theme.json. */
    @JvmStatic
    fun getDefaultTheme(activity: Activity): JSONObject? =
            FileUtil.getStringFromAssets(activity, "theme.json")?.let { JSONObject(it) }
}
