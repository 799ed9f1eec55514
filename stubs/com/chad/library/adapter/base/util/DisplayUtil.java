/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): dp to
 * pixels.
 */
package com.chad.library.adapter.base.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
