/*
 * Renders result lists in a real terminal layout under Robolectric and checks how the horizontal
 * result views react to a tap and to a selection. The show helper builds an activity, connects the
 * view to the result container, displays the given pipes, then idles the main looper so the
 * RecyclerView has rows to read. The listener registered in show writes the tapped pipe into a
 * shared field, and each test reads that field after clicking a row.
 */
package com.ss.arison.result.horizontal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.sword.R;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.berris.impl.AppListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DefaultResultViewTest {

    /**
     * Holds the last pipe handed to the click listener that show registers. It stays null until a
     * row is clicked.
     */
    private Pipe tapped;

    private RecyclerView show(DefaultResultView view, Pipe... pipes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.home_terminal);
        ViewGroup parent = activity.findViewById(R.id.input_result_container);
        view.connect(parent, new IResultView.OnResultClickListener() {
            @Override
            public void onResultClick(Pipe pipe) {
                tapped = pipe;
            }
        });
        view.displayResult(Arrays.asList(pipes));
        // Idling for 100 ms lets posted adapter and layout work run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Assumes the view adds its list as the container's first child.
        return (RecyclerView) parent.getChildAt(0);
    }

    /**
     * Display name and executable both take the name, so a row's text is expected to equal it.
     */
    private static Pipe pipe(String name) {
        Pipe pipe = new Pipe(1);
        pipe.setDisplayName(name);
        pipe.setExecutable(name);
        return pipe;
    }

    @Test
    public void tapOnAResultHandsItsPipeOn() {
        Pipe camera = pipe("camera");
        RecyclerView strip = show(new DefaultResultView(), pipe("calendar"), camera);
        // Child 1 is the second pipe given to show, here camera.
        TextView row = (TextView) strip.getChildAt(1);

        assertEquals("camera", row.getText().toString());
        row.performClick();
        assertSame(camera, tapped);
    }

    @Test
    public void appListHighlightsTheSelection() {
        AppListView apps = new AppListView();
        RecyclerView grid = show(apps, pipe("calendar"), pipe("camera"));
        // A new pipe with the same name is passed, not the displayed instance, yet the second row
        // is still expected to be selected.
        apps.updateSelection(pipe("camera"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The unselected row keeps a transparent background, and the selected row is expected to
        // carry 0x55FFFFFF.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
        assertEquals(0x55FFFFFF, ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
    }
}
