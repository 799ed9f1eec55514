/*
 * Stand-in for BlueHomeStudio's LuckyWheel library (not served by any registry): one segment of
 * the wheel, its colour and picture.
 */
package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

public class WheelItem {
    public final int color;
    public final Bitmap bitmap;

    public WheelItem(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }
}
