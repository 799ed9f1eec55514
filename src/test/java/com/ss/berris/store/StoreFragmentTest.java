/*
 * Robolectric test of the store screen inside TerminalActivity. It seeds points, a local Theme2
 * and a remote "Themes" LCObject, then starts the store and finds the StoreFragment in the
 * fragment container. It checks that the points label follows PointsEvent, that two pages exist
 * and that both themes are on screen. It also checks that back closes an open preview before it
 * lets the store go.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.aris.launcher.sword.R;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.profile.events.PointsEvent;
import com.ss.berris.saas.LCObject;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.Theme2;
import indi.shinado.piping.saas.ISucceedCallback;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search for a TextView whose text equals the given string. The match counts only
     * if isShown is true, so the view and all of its ancestors must be visible. Returns false when
     * no such view exists.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void storeShowsPointsAndThemesAndBackClosesThePreviewFirst() {
        // 30 points are stored before the store starts, so the label first reads "30".
        new PremiumStore(app).addPoints(30);
        Theme2 stored = new Theme2();
        stored.name = "Stored theme";
        stored.save();
        // A remote theme is saved to the "Themes" class. Both callbacks are empty because the test
        // only needs the record to exist before the store loads.
        LCObject remote = new LCObject();
        remote.setName("Themes");
        remote.put("name", "Remote theme");
        remote.save(new ISucceedCallback() {
            @Override
            public void onSucceed(String id) {
            }

            @Override
            public void onFail(String msg) {
            }
        });

        StoreFragment.start(app, app.getPackageName());
        // The intent captured from StoreFragment.start builds the hosting activity. Idling the
        // main looper afterwards lets the fragment attach and fill its pages.
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StoreFragment store = (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View root = store.requireView();
        assertEquals("30", ((TextView) root.findViewById(R.id.points_tv)).getText().toString());
        // The label reads "40" right after the post with no idle in between, so the fragment
        // updates it as the event is delivered.
        EventBus.getDefault().post(new PointsEvent(40));
        assertEquals("40", ((TextView) root.findViewById(R.id.points_tv)).getText().toString());
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(shows(root, "Stored theme"));
        assertTrue(shows(root, "Remote theme"));

        store.showPreview(new StorePageFragment(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press closes the preview and reports it handled (true). The second has
        // nothing left to close and returns false.
        assertTrue(store.onBackPressed());
        assertFalse(store.onBackPressed());
    }
}
