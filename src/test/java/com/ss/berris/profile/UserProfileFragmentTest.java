/*
 * Opens UserProfileFragment inside TerminalActivity and checks what the screen shows and starts.
 * That covers usage statistics, themes found through the com.ss.aris.start intent, badges, the
 * share chooser and the store link. It also covers the premium purchase through badge dialogs,
 * sign-out, and premium earned from invitations. signIn stores a user before openProfile builds
 * the screen, invitation writes the Invitations rows that InvitationManagerTest also uses, and
 * imageOf reads back which drawable resource an ImageView was loaded from.
 */
package com.ss.berris.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import billing.BillingManager;
import com.aris.launcher.sword.R;
import com.ss.aris.open.pipes.ExecutionStatistics;
import com.ss.berris.accounts.RedeemPremiumManagerTest;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.saas.LCObject;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.terminal.TerminalActivity;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The email is derived from the id, and the user is logged in before the screen opens so the
     * profile sees a signed-in account.
     */
    private static UserInfo signIn(String id, String code) {
        UserInfo user = new UserInfo(id, id + "@example.com", "Ann", "");
        user.invitationCode = code;
        new UserManager(RuntimeEnvironment.getApplication()).login(user);
        return user;
    }

    /** Opens the profile screen the way the app opens its screens. */
    private ActivityController<TerminalActivity> openProfile() {
        // start only queues an intent on the application. That intent is taken from the shadow and
        // built with setup(), which runs the activity through create, start and resume.
        TerminalActivity.start(app, UserProfileFragment.class, new Bundle(), 1048592);
        return Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static int imageOf(TerminalActivity activity, int id) {
        // Badges are compared by the resource id their drawable was created from, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(TerminalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsStatisticsAndInstalledThemesAndSharesTheInvitationCard() {
        ExecutionStatistics statistics = ExecutionStatistics.getInstance(app);
        // Two Games launches and one Tools launch should show as 3 launches in 2 categories. The
        // customization count is expected to read 1 once the two preferences below are written.
        statistics.onLaunched("Games");
        statistics.onLaunched("Games");
        statistics.onLaunched("Tools");
        app.getSharedPreferences("internal_configs_" + app.getPackageName(), 0).edit()
                .putString("init_text", "Hello").putBoolean("first_time_tutorial", false).apply();
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = "com.ss.theme.one";
        theme.activityInfo.name = "com.ss.theme.one.Start";
        theme.activityInfo.nonLocalizedLabel = "Matrix";
        theme.activityInfo.applicationInfo = new ApplicationInfo();
        theme.activityInfo.applicationInfo.packageName = "com.ss.theme.one";
        // Registers one resolvable activity for the theme intent, so the query returns a single
        // theme labelled Matrix.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT), theme);
        signIn("p-1", "c-1");

        TerminalActivity activity = openProfile().get();
        assertEquals("1", text(activity, R.id.value_customization_tv));
        assertEquals("3", text(activity, R.id.value_launches_tv));
        assertEquals("2", text(activity, R.id.value_launch_cat_tv));
        LinearLayout themes = activity.findViewById(R.id.installed_themes_group);
        assertEquals(1, themes.getChildCount());
        assertEquals("Matrix", ((TextView) themes.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        // With one installed theme, the first collector badge is in colour and the second stays
        // gray.
        assertEquals(R.drawable.badge_collector_1, imageOf(activity, R.id.badge_collector_1));
        assertEquals(R.drawable.badge_collector_2_gray, imageOf(activity, R.id.badge_collector_2));

        themes.getChildAt(0).performClick();
        // Clicking the theme row starts an activity whose data URI carries the theme's package in
        // the id query parameter.
        assertEquals("com.ss.theme.one", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("id"));
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps an image/png SEND intent in a chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        activity.findViewById(R.id.btn_more_themes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreFragment.class.getName(), store.getStringExtra("fragment"));
    }

    /**
     * Opens the badge's dialog and presses its badge_button, which opens a second dialog. The
     * given purchase button is pressed in that second dialog, then posted main-looper work runs so
     * the purchase result is applied.
     */
    private static void buyThroughBadge(TerminalActivity activity, int badge, int button) {
        activity.findViewById(badge).performClick();
        Dialog badgeDialog = ShadowDialog.getLatestDialog();
        badgeDialog.findViewById(R.id.badge_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePremiumBadgeOffersTheUnpaidPurchaseAndSignOutClosesTheScreen() {
        signIn("p-2", "c-2");
        ActivityController<TerminalActivity> screen = openProfile();
        TerminalActivity activity = screen.get();
        assertEquals(R.drawable.badge_premium_gray, imageOf(activity, R.id.badge_premium));

        // The first attempt, with nothing bought, leaves the user unpaid. After
        // BillingManager.purchase("premium"), the same path makes the user premium.
        buyThroughBadge(activity, R.id.badge_premium, R.id.btn_purchase_single);
        assertFalse(new PremiumStore(app).isPremium());
        BillingManager.purchase("premium");
        buyThroughBadge(activity, R.id.badge_premium, R.id.btn_purchase_single);
        assertTrue(new PremiumStore(app).isPremium());
        // The activity is cycled through pause and resume before the badge picture is checked.
        screen.pause().resume();
        assertEquals(R.drawable.badge_premium, imageOf(activity, R.id.badge_premium));

        activity.findViewById(R.id.btn_sign_out).performClick();
        // Signing out clears the stored user and finishes the activity.
        assertNull(new UserManager(app).getUser());
        assertTrue(activity.isFinishing());
    }

    /**
     * Saves one Invitations row holding the inviter's code, the invitee id and the invitee's
     * package. It is package-private and static so InvitationManagerTest can seed rows the same
     * way.
     */
    static void invitation(String code, String invitee, String packageName) {
        LCObject row = new LCObject();
        row.setName("Invitations");
        row.put("invitationCode", code);
        row.put("inviteeId", invitee);
        row.put("packageName", packageName);
        row.save(RedeemPremiumManagerTest.SAVED);
    }

    @Test
    public void invitationsFromThisAppMakeTheInviterPremium() {
        signIn("p-3", "c-3");
        // Three rows from this app under the user's own code are enough for premium, though not
        // VIP, with an invited count of 3. Opening the screen alone brings this about, and the
        // share badge turns to colour.
        for (int i = 0; i < 3; i++) invitation("c-3", "friend-" + i, app.getPackageName());
        TerminalActivity activity = openProfile().get();
        PremiumStore store = new PremiumStore(app);
        assertTrue(store.isPremium());
        assertFalse(store.isVIP());
        assertEquals(3, store.getInvitedCount());
        assertEquals(R.drawable.badge_share, imageOf(activity, R.id.badge_share));
    }
}
