package com.aris.launcher.sword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
 * It launches the manifest's launcher activity on a 1080x1920 phone, types each input line into the
 * focused text field (else the first EditText) of the top window followed by Enter, prints the text
 * every window shows and writes the screen to target/screens/NAME.png (default start.png).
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
            ShadowLooper.idleMainLooper();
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

    /** Types line into the top window's focused view (else its first EditText), then Enter. */
    static void type(String line) {
        List<View> windows = Screens.windows();
        View root = windows.get(windows.size() - 1);
        View target = root.findFocus();
        if (!(target instanceof TextView) || !target.onCheckIsTextEditor()) {
            target = firstEditText(root);
            if (target == null) throw new AssertionError("no text field to type into in " + root);
            target.requestFocus();
        }
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        InputConnection ime = null;
        for (int cp : line.codePoints().toArray()) {
            char[] chars = Character.toChars(cp);
            KeyEvent[] events = keys.getEvents(chars);
            if (events != null && events.length > 0 && events[0].getKeyCode() != KeyEvent.KEYCODE_UNKNOWN) {
                for (KeyEvent e : events) target.dispatchKeyEvent(e); // a key on the keyboard
            } else { // é, ✓, emoji: Robolectric's key map gives KEYCODE_UNKNOWN; commit it as an IME does
                if (ime == null) ime = target.onCreateInputConnection(new EditorInfo());
                ime.commitText(new String(chars), 1);
            }
        }
        long now = SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        ShadowLooper.idleMainLooper();
    }

    static EditText firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
