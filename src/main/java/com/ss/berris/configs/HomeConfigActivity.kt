package com.ss.berris.configs

import android.content.Context
import com.ss.berris.ConfigBundleBuilder

/** The home settings of a launcher: the settings screen with what the launcher offers. */
class HomeConfigActivity {
    companion object {
        @JvmStatic
        fun start(context: Context, remote: Any, script: String) =
            ConfigFragment.launch(context, ConfigBundleBuilder().build(context, remote, script))
    }
}
