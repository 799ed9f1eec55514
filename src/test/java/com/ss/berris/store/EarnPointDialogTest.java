/*
 * Tests EarnPointDialog, which reports a Status through the callback passed to start. open() adds
 * each reported status to results, so every test checks both which status arrived and how often.
 * idle() advances the main looper by ten seconds so delayed posts run. The tests cover cancelling,
 * a rewarded video followed by Apply, and a theme unlock that skips the dialog once the campaign
 * has been displayed.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.aris.launcher.sword.R;
import indi.shinado.piping.bridge.IConfigBridge.Status;
import indi.shinado.piping.config.InternalConfigs;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnPointDialogTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Status> results = new ArrayList<>();

    private EarnPointDialog open(String from) {
        EarnPointDialog dialog = new EarnPointDialog(activity, from, null);
        dialog.start(status -> {
            results.add(status);
            return Unit.INSTANCE;
        });
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void cancellingReportsNoAdOnceAndPremiumStaysUnpaid() {
        EarnPointDialog dialog = open("EP");
        // Opened from EP, the hint text mentions a 24-hour period.
        assertTrue(((TextView) dialog.findViewById(R.id.hint_tv)).getText().toString().contains("24 hours"));
        dialog.findViewById(R.id.btn_go_premium).performClick();
        Dialog billing = ShadowDialog.getLatestDialog();
        // Choosing the VIP purchase without a completed purchase leaves the earn dialog still
        // showing.
        billing.findViewById(R.id.btn_purchase_vip).performClick();
        idle();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Both a cancel click and an explicit dismiss occur, yet results must hold
        // AD_NOT_DISPLAYED exactly once.
        dialog.dismiss();
        idle();
        assertEquals(List.of(Status.AD_NOT_DISPLAYED), results);
    }

    @Test
    public void watchedVideoUnlocksAndApplyDeliversApplied() {
        EarnPointDialog dialog = open("keyboard");
        dialog.findViewById(R.id.btn_earn_points).performClick();
        idle();
        // The first tap fails to load a video in this environment and shows fail_to_load_video.
        // Granting reward(10) on the underlying video then switches the button to Apply without
        // reporting anything yet.
        assertEquals(activity.getString(R.string.fail_to_load_video), ShadowToast.getTextOfLatestToast());
        dialog.getVideo().getVideo().reward(10);
        idle();
        assertEquals(activity.getString(R.string.apply), ((TextView) dialog.findViewById(R.id.button_ctv)).getText().toString());
        assertTrue(results.isEmpty());
        dialog.findViewById(R.id.btn_earn_points).performClick();
        idle();
        // The second tap closes the dialog and reports APPLIED as the only status.
        assertFalse(dialog.isShowing());
        assertEquals(List.of(Status.APPLIED), results);
    }

    @Test
    public void themeUnlocksGoStraightToTheFreeApplyAfterTheCampaignLimit() {
        InternalConfigs configs = new InternalConfigs(activity);
        // Records two displays of the apply_4_free campaign. ShadowDialog.reset clears earlier
        // dialogs, so a null latest dialog means open() showed none and reported AD_NOT_DISPLAYED
        // directly.
        configs.updateCampaignLastDisplayTime("apply_4_free");
        configs.updateCampaignLastDisplayTime("apply_4_free");
        ShadowDialog.reset();
        open("config_theme");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(Status.AD_NOT_DISPLAYED), results);
    }
}
