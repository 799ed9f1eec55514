package com.ss.arison.tutorial;

import com.ss.arison.multiple.BaseThemePreviewLauncher;

/**
 * The layer of the terminal launcher's tutorial steps.
 */
public abstract class TakingScreenshotLauncher extends BaseThemePreviewLauncher {

    /** Debug log, as log. */
    protected void d(String msg) {
        log(msg);
    }
}
