package com.ss.arison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TerminalLauncherTest {

    private TerminalLauncher launcher;

    @After
    public void destroy() {
        if (launcher != null) launcher.onDestroy();
    }

    private ViewGroup windows() {
        return launcher.findViewById(R.id.new_window_place_holder);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aWindowOpensWithItsContentAndClosesUnlessTheCallbackVetoes() {
        launcher = TerminalLauncher.start();
        TextView content = new TextView(launcher.host);
        final boolean[] allow = {false};
        launcher.displayOverlay(content, new Pipe(7), 300, 200, new AdvanceConsole.ViewEventCallback() {
            public void onFocusChange(boolean isFocused) {
            }

            public boolean onViewClosed() {
                return allow[0];
            }
        });
        idle();
        assertEquals(1, windows().getChildCount());
        View window = windows().getChildAt(0);
        assertTrue(((ViewGroup) window.findViewById(R.id.content)).getChildAt(0) == content);
        window.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(1, windows().getChildCount());
        allow[0] = true;
        window.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(0, windows().getChildCount());
    }
}
