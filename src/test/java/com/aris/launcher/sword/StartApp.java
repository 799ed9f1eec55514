package com.aris.launcher.sword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.shinado.piping.keyboard.KeyboardIOHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app" under Robolectric. Not a test: its name matches none of surefire's default
 * includes, so `mvn test` skips it; run it on purpose with
 *
 *   mvn -q test -Dtest=StartApp [-Dstart.input='first line\nsecond line'] [-Dstart.shot=NAME]
 *
 * It launches the manifest's launcher activity (Home, which runs the terminal launcher) on a
 * 1080x1920 phone, types each input line on the launcher's own keyboard followed by Enter, prints the
 * text every window shows and writes the screen to target/screens/NAME.png (default start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = launch.getComponent().getClassName();
        System.out.println("=== application " + context.getClass().getName() + " started ===");
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name + " is not built yet (it waits in pending/).");
            return;
        }
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
            // the launcher boots (types its init text, opens the console) before the prompt takes input
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            try {
                for (String line : inputLines()) {
                    System.out.println("> " + line);
                    type(line);
                }
            } finally { // also when typing failed: show what the screen had
                show();
            }
        }
    }

    /** Prints the text of every window, bottom to top, and writes the screenshot. */
    static void show() throws Exception {
        List<View> windows = Screens.windows();
        for (View window : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            String kind = lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity"
                    : lp.type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : "window type " + lp.type;
            System.out.println("=== " + kind + " " + lp.getTitle() + " (" + window.getWidth() + "x" + window.getHeight() + ") ===");
            for (String text : Screens.texts(window)) System.out.println(text);
        }
        if (!windows.isEmpty()) {
            File png = Screens.screen(System.getProperty("start.shot", "start"));
            System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
        }
    }

    /** -Dstart.input: lines separated by real newlines or by the two characters \n. */
    static List<String> inputLines() {
        String raw = System.getProperty("start.input", "");
        List<String> out = new ArrayList<>();
        if (!raw.isEmpty()) {
            for (String line : raw.replace("\\n", "\n").split("\n", -1)) out.add(line);
        }
        return out;
    }

    /**
     * Types line on the launcher's own keyboard: each character's key (a letter, "space"), then
     * KeyboardIOHelper.KEY_ENTER. Where the launcher has no such key, the top window's text field gets it.
     */
    static void type(String line) {
        View root = Screens.windows().get(0); // the activity's window, under any dialog
        for (char c : line.toCharArray()) {
            String label = c == ' ' ? "space" : String.valueOf(c);
            View key = key(root, label);
            if (key == null) key = key(root, label.toUpperCase());
            if (key == null) throw new AssertionError("no key " + label + " on the launcher's keyboard");
            key.performClick();
        }
        TextView typed = root.findViewById(R.id.inputDisplay);
        if (typed != null) System.out.println("typed: " + typed.getText());
        View enter = key(root, KeyboardIOHelper.KEY_ENTER);
        if (enter == null) throw new AssertionError("no enter key on the launcher's keyboard");
        enter.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /** The shown view whose text is label. */
    static View key(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = key(g.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
