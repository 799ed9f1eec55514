/*
 * Exercises RedeemPremiumManager against the Premium table. A code typed while signed out sends
 * the user to LoginActivity and is claimed after sign-in, a signed-in redeem runs the caller's
 * follow-up, and codes are refused when unknown or bound to another user or app unless marked VIP.
 * Each test seeds rows with premiumCode, drives the dialog or redeem directly, then checks the
 * stored row, PremiumStore and the PremiumStatusEvents posted. The public helpers SAVED, screen
 * and rows are also used by other test classes to seed and query rows.
 */
package com.ss.berris.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.aris.launcher.sword.R;
import com.ss.berris.events.PremiumStatusEvent;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.saas.LCObject;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseFragment;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RedeemPremiumManagerTest {

    /**
     * Save callback that ignores success and throws AssertionError on failure, so a failed seed
     * stops the test at that point.
     */
    public static final ISucceedCallback SAVED = new ISucceedCallback() {
        public void onSucceed(String objectId) {
        }

        public void onFail(String msg) {
            throw new AssertionError(msg);
        }
    };

    /**
     * Builds a TerminalActivity whose "fragment" extra names the plain BaseFragment. Tests use it
     * as a host for dialogs and for starting activities.
     */
    public static Activity screen() {
        return Robolectric.buildActivity(TerminalActivity.class,
                new Intent().putExtra("fragment", BaseFragment.class.getName())).setup().get();
    }

    /**
     * Records every PremiumStatusEvent delivered while the instance is registered on the default
     * EventBus.
     */
    public static class Events {
        public final List<PremiumStatusEvent> premium = new ArrayList<>();

        @Subscribe
        public void onPremium(PremiumStatusEvent event) {
            premium.add(event);
        }
    }

    /**
     * Seeds one Premium row. A null userId or packageName leaves that column out of the row.
     */
    private static void premiumCode(String code, boolean vip, String userId, String packageName) {
        LCObject row = new LCObject();
        row.setName("Premium");
        row.put("code", code);
        row.put("isVIP", vip);
        if (userId != null) row.put("userId", userId);
        if (packageName != null) row.put("packageName", packageName);
        row.save(SAVED);
    }

    /**
     * The list is returned as soon as find returns, so callers see only rows the callback
     * delivered before then. A failed query leaves the list empty.
     */
    public static List<ISObject> rows(String table, String key, Object value) {
        List<ISObject> found = new ArrayList<>();
        SaasFactory.getQuery(RuntimeEnvironment.getApplication(), table).equalTo(key, value).find(
                new indi.shinado.piping.saas.IFoundCallback() {
                    public void found(List<ISObject> list) {
                        found.addAll(list);
                    }

                    public void onFailed() {
                    }
                });
        return found;
    }

    @Test
    public void aCodeTypedInTheDialogIsClaimedAfterSignInAndMakesThePremium() {
        Events events = new Events();
        // Registered before the dialog opens so the event posted when the claim completes is
        // recorded.
        EventBus.getDefault().register(events);
        premiumCode("GIFT-1", false, null, null);
        Activity activity = screen();
        new RedeemPremiumManager(activity).showRedeemDialog(() -> Unit.INSTANCE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.redeem_code_input)).setText("GIFT-1");
        dialog.findViewById(R.id.btn_go_redeem).performClick();

        // With no user signed in, pressing redeem is expected to start LoginActivity instead of
        // claiming the code.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Premium is still off here because the claim waits for sign-in.
        assertFalse(new PremiumStore(activity).isPremium());
        // The login screen is built from the exact intent the dialog started, so whatever that
        // intent carries reaches LoginActivity.
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_email)).setText("ann@example.com");
        ((EditText) loginScreen.findViewById(R.id.login_name)).setText("Ann");
        loginScreen.findViewById(R.id.btn_sign_in).performClick();
        // Unregistered before the checks so that later posts are not collected.
        EventBus.getDefault().unregister(events);

        UserInfo user = new UserManager(activity).getUser();
        assertTrue(loginScreen.isFinishing());
        // After sign-in, the code's row holds the new user's id, the typed nickname and this app's
        // package name.
        ISObject claimed = rows("Premium", "code", "GIFT-1").get(0);
        assertEquals(user.id, claimed.getString("userId"));
        assertEquals("Ann", claimed.getString("nickname"));
        assertEquals(activity.getPackageName(), claimed.getString("packageName"));
        assertTrue(new PremiumStore(activity).isPremium());
        // Exactly one premium event was posted, and it reports premium as true.
        assertEquals(1, events.premium.size());
        assertTrue(events.premium.get(0).isPremium());
        // The latest dialog is expected to be a success dialog that is showing and has an OK
        // button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
    }

    @Test
    public void aCodeRedeemedFromTheDialogRunsWhatTheCallerAskedForAfterwards() {
        Activity activity = screen();
        // Signing in first means redeem claims the code directly, with no detour through
        // LoginActivity.
        new UserManager(activity).login(new UserInfo("user-9", "cy@example.com", "Cy", ""));
        premiumCode("GIFT-THEN", false, null, null);
        List<String> then = new ArrayList<>();
        new RedeemPremiumManager(activity).showRedeemDialog(() -> {
            then.add("done");
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.redeem_code_input)).setText("GIFT-THEN");
        dialog.findViewById(R.id.btn_go_redeem).performClick();
        assertTrue(new PremiumStore(activity).isPremium());
        // The follow-up passed to showRedeemDialog ran exactly once, and premium is on.
        assertEquals(List.of("done"), then);
    }

    /**
     * Returns the text of the latest dialog's android message view, or "redeemed" when that dialog
     * has none; the test treats the latter as success.
     */
    private String redeem(Activity activity, String code) {
        new RedeemPremiumManager(activity).redeem(code);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "redeemed" : message.getText().toString();
    }

    @Test
    public void aCodeIsRefusedWhenUnknownOrClaimedForAnotherUserOrApp() {
        Activity activity = screen();
        UserInfo user = new UserInfo("user-7", "bo@example.com", "Bo", "");
        new UserManager(activity).login(user);
        // TAKEN belongs to another user and another package. OTHER-APP belongs to this user but
        // another package. VIP-ANY-APP is like OTHER-APP but has isVIP set.
        premiumCode("TAKEN", false, "user-8", "com.other");
        premiumCode("OTHER-APP", false, "user-7", "com.other");
        premiumCode("VIP-ANY-APP", true, "user-7", "com.other");

        // An unknown code shows the failure hint filled in with the not-found reason.
        assertEquals(activity.getString(R.string.redeem_premium_failed_hint, activity.getString(R.string.redeem_code_not_found)),
                redeem(activity, "NOPE"));
        assertTrue(redeem(activity, "TAKEN").endsWith(activity.getString(R.string.redeem_user_not_matched)));
        assertTrue(redeem(activity, "OTHER-APP").endsWith(activity.getString(R.string.redeem_package_not_matched)));
        // None of the three refusals turned premium on.
        assertFalse(new PremiumStore(activity).isPremium());
        // The VIP code is accepted even though its package is not this app's.
        assertEquals("redeemed", redeem(activity, "VIP-ANY-APP"));
        assertTrue(new PremiumStore(activity).isPremium());
    }
}
