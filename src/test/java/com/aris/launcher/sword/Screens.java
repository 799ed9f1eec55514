package com.aris.launcher.sword;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test-tree helpers: PNG screenshots and on-screen text under Robolectric. Needs
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} on the class (in LEGACY mode, 4.18.1's default,
 * View.draw paints nothing: the PNG is the window background colour only).
 */
public final class Screens {
    private Screens() {}

    /** Where screenshots go: target/screens (surefire's working directory is the project dir). */
    public static File dir() {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        return dir;
    }

    /** The windows on screen (activity first, then dialogs, popups...), bottom to top. */
    public static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0) out.add(root);
        }
        return out;
    }

    /** One window (e.g. activity.getWindow().getDecorView() or dialog.getWindow().getDecorView()). */
    public static File capture(View root, String name) throws IOException {
        ShadowLooper.idleMainLooper(); // run pending layout passes first
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return write(bitmap, name);
    }

    /** The whole screen: every window at its gravity, with the dim a dialog puts behind it. */
    public static File screen(String name) throws IOException {
        ShadowLooper.idleMainLooper();
        List<View> windows = windows();
        DisplayMetrics dm = windows.get(0).getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), display, lp.x, lp.y, frame);
            int save = canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        return write(bitmap, name);
    }

    private static File write(Bitmap bitmap, String name) throws IOException {
        File out = new File(dir(), name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** Text of every shown TextView (Buttons, EditTexts: "[hint] ..." when empty) under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (tv.getHint() != null && tv.getHint().length() > 0) out.add("[hint] " + tv.getHint());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
