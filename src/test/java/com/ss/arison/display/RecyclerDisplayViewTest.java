/*
 * Tests RecyclerDisplayView connected to a UtilityConsole and PipeManager over the home_terminal
 * layout in a bare Activity. It covers reading back earlier lines, timed typing with its callback,
 * clearing and a CodingView's repeat. Each test advances the main looper clock by a set time so
 * typing delays and posted updates run before asserting. The called field counts callbacks within
 * one test.
 */
package com.ss.arison.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aris.launcher.sword.R;
import com.ss.aris.open.console.UtilityConsole;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.pipes.coding.CodingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import indi.shinado.piping.console.base.DialogMessage;
import indi.shinado.piping.pipes.core.PipeManager;

@RunWith(RobolectricTestRunner.class)
public class RecyclerDisplayViewTest {

    private Activity activity;
    private RecyclerDisplayView display;
    private int called;

    @Before
    public void connect() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.home_terminal);
        UtilityConsole console = new UtilityConsole(activity);
        display = new RecyclerDisplayView();
        // The display finds its list and other views under the decor view that home_terminal
        // fills.
        display.connect(activity, console, new PipeManager(activity, console), activity.getWindow().getDecorView());
    }

    /**
     * Moves the main looper clock forward by millis, running everything due in that span.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void lastInputCountsBackAndUnwrapsThePri() {
        display.input("hello", null);
        display.display("output", new Pipe(1));
        display.input("http://example.com", null);

        // Index 0 is the newest line; displayed output counts as well as input.
        assertEquals("http://example.com", display.getLastInput(0));
        assertEquals("output", display.getLastInput(1));
        assertEquals("hello", display.getLastInput(2));
        // Counting back past the oldest line gives an empty string.
        assertEquals("", display.getLastInput(3));
    }

    @Test
    public void typedLineIsTypedOnceAndCallsBackOnce() {
        TypingOption option = new TypingOption();
        // With 100 ms per character, 250 ms shows two characters, "he"; by 1250 ms all five are
        // typed and the callback has run.
        option.charDelay = 100;
        display.input("hello", option, new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                called++;
            }
        });
        idle(250);
        TextView line = (TextView) display.recyclerView.getChildAt(0);
        assertEquals("he", line.getText().toString());
        assertEquals(0, called);

        idle(1000);
        assertEquals("hello", line.getText().toString());
        assertEquals(1, called);

        // Shown again in another colour, the line stays whole and does not call back again.
        display.setTextColor(Color.RED);
        idle(50);
        // The row is fetched again because redrawing in the new colour may replace it.
        TextView shown = (TextView) display.recyclerView.getChildAt(0);
        assertEquals("hello", shown.getText().toString());
        assertEquals(Color.RED, shown.getCurrentTextColor());
        idle(1000);
        assertEquals(1, called);
    }

    @Test
    public void clearKeepsTheViewsUnlessAll() {
        View view = new View(activity);
        display.display(view, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean isFocused) {
            }

            @Override
            public boolean onViewClosed() {
                return true;
            }
        });
        display.input("line", null);
        display.display(new DialogMessage("title", "message"));
        idle(100);
        // A view, a text line and a dialog make three items.
        assertEquals(3, display.recyclerView.getAdapter().getItemCount());

        display.clear(false);
        idle(100);
        // clear(false) drops the text items and keeps only the view.
        assertEquals(1, display.recyclerView.getAdapter().getItemCount());
        // The view sits inside a row container as its first child.
        assertSame(view, ((ViewGroup) display.recyclerView.getChildAt(0)).getChildAt(0));

        display.clear(true);
        assertEquals(0, display.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void codingViewRetypesUntilRepeatStops() {
        CodingView coding = new CodingView(activity, null);
        ((TextView) coding.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts each time the text becomes "ab", meaning one full typing pass ended.
                if (s.toString().equals("ab")) called++;
            }
        });
        // Repeat is switched on before typing starts, so "ab" is typed over and over.
        coding.startRepeat();
        coding.startWith("ab");
        idle(500);
        // Within 500 ms more than two full passes finished.
        assertTrue(called > 2);

        coding.stopRepeat();
        int passes = called;
        idle(500);
        // After stopRepeat no further pass completes.
        assertEquals(passes, called);
    }
}
