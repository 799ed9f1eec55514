/*
 * Pairs an ImageView with a source string, both read by BaseBerrisLauncher to apply a color or
 * drawable.
 */
package com.ss.berris;

import android.widget.ImageView;

public interface IconSource {
    ImageView getImage();
    String getSource();
}
