/*
 * Robolectric tests for the earn-points screen. Each test seeds points in PremiumStore, launches
 * the screen, turns the captured intent into a real EarnPointActivity and runs the main looper.
 * They then check the reward flow when no ad fills, the point thresholds that unlock privilege
 * rows, and the dialogs shown on leaving. The static AppSettings.skipAdsForTests flag and the
 * EventBus subscription are shared state, so both are undone after every test.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import billing.EarnPointActivity;
import com.aris.launcher.sword.R;
import com.ss.berris.impl.AppSettings;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.profile.events.PointsChangedEvent;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnPointsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EarnPointActivity activity;
    /**
     * Stays -1 until a PointsChangedEvent reaches onPoints, so a test can tell "no event" apart
     * from an event carrying 0.
     */
    private int posted = -1;

    @Subscribe
    public void onPoints(PointsChangedEvent event) {
        posted = event.points;
    }

    @After
    public void reset() {
        // The flag is static and outlives the test, so it is turned off again or later tests would
        // get rewards without an ad.
        AppSettings.skipAdsForTests = false;
        // Only some tests register this instance, and unregistering an instance that is not
        // registered is avoided by checking first.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private void open(int points) {
        // Points go into the store before launch, so the screen reads them when it is set up.
        // Within one test the calls add up: open(19) then open(1) leaves 20.
        new PremiumStore(app).addPoints(points);
        EarnPointsFragment.Companion.launch(app, "test");
        // getNextStartedActivity returns the intent that launch started, and setup runs the
        // activity through create, start and resume.
        activity = Robolectric.buildActivity(EarnPointActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the main looper clock 5 seconds ahead, so delayed as well as posted work on the UI
        // thread runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Whether the privilege row at position shows as unlocked (its apply button visible). */
    private boolean unlocked(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without an exact measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null. A height of 9000 lets every row up
        // to position 3 be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_apply).getVisibility() == View.VISIBLE;
    }

    @Test
    public void earnWithoutAnAdToFillSaysSoThenARewardAddsTenPoints() {
        open(0);
        // With 0 points an explaining dialog is already showing once the screen opens, and its go
        // button asks for a rewarded ad.
        Dialog explain = ShadowDialog.getLatestDialog();
        explain.findViewById(R.id.btn_go).performClick();
        idle();
        // No ad fills here, so the load fails with the fail_to_load_video toast, the earn button
        // stays usable and no points are granted.
        assertEquals(app.getString(R.string.fail_to_load_video), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_earn_points).isEnabled());
        assertEquals(0, new PremiumStore(app).getPoints());

        // The subscriber is registered before the reward so that posted captures it. With ads
        // skipped, the click pays out at once: 0 + 10 = 10 in the store and in the event.
        EventBus.getDefault().register(this);
        AppSettings.skipAdsForTests = true;
        activity.findViewById(R.id.btn_earn_points).performClick();
        idle();
        assertEquals(10, new PremiumStore(app).getPoints());
        assertEquals(10, posted);
    }

    @Test
    public void levelsUnlockAtTwentyFiftyHundredAndHundredFifty() {
        // Totals: 19 leaves row 0 locked; adding 1 gives 20 and unlocks row 0 but not row 1.
        // Adding 80 gives 100, which unlocks rows 1 and 2 but not row 3 at 150.
        open(19);
        assertFalse(unlocked(0));
        activity.finish();
        open(1);
        assertTrue(unlocked(0));
        assertFalse(unlocked(1));
        activity.finish();
        open(80);
        assertTrue(unlocked(1));
        assertTrue(unlocked(2));
        assertFalse(unlocked(3));
    }

    @Test
    public void leavingOffersTheWheelThenTheSignInAfterTwoRewards() {
        open(0);
        // Leaving with no rewards earned shows the lucky-wheel dialog instead of finishing. Only
        // cancelling that dialog finishes the activity.
        activity.onBackPressed();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertNotNull(wheel.findViewById(R.id.luckyWheel));
        assertFalse(activity.isFinishing());
        wheel.cancel();
        idle();
        assertTrue(activity.isFinishing());

        open(0);
        // After two skipped-ad rewards, pressing back offers the sign-in dialog (btn_login), and
        // the activity again stays open.
        AppSettings.skipAdsForTests = true;
        activity.findViewById(R.id.btn_earn_points).performClick();
        activity.findViewById(R.id.btn_earn_points).performClick();
        idle();
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login));
        assertFalse(activity.isFinishing());
    }
}
