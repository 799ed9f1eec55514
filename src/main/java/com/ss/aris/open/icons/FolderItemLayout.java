package com.ss.aris.open.icons;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aris.launcher.sword.R;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe's entry in a folder: its icon and its label.
 */
public class FolderItemLayout extends LinearLayout {

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An app shows its own icon; any other pipe a square in the given colour. */
    public void showIcon(Pipe pipe, int color) {
        ImageView icon = findViewById(R.id.folder_icon);
        Drawable drawable = new ColorDrawable(color);
        String[] app = pipe.getExecutable().split(",");
        if (app.length == 2) {
            try {
                drawable = getContext().getPackageManager().getActivityIcon(new ComponentName(app[0], app[1]));
            } catch (Exception e) {
                // Not an installed app: the square stays.
            }
        }
        icon.setImageDrawable(drawable);
    }
}
