/*
 * Drives the Home activity under Robolectric through start-up, push flags, purchase and campaign
 * dialogs, sign-in carried over from a sibling app, and its event-bus handlers, then asserts on
 * the dialogs, started intents, stored configs and launcher views each path leaves behind. Tests
 * share static state: the billing purchased set, the remote config's defaults map, the default
 * EventBus, and the shadow queues of dialogs and started activities. setUp and tearDown reset the
 * first three. Helpers start each Home through a recorded controller so teardown can destroy it,
 * and route forced remote values through an Overrides map swapped into the remote config by
 * reflection. Every click is followed by idling the main looper so posted work runs before the
 * assertions.
 */
package com.ss.berris.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.sword.R;
import com.ss.arison.Hosted;
import com.ss.a2is.coulson.wxapi.WXEntryActivity;
import com.ss.a2is.coulson.wxapi.WXPayEntryActivity;
import com.ss.arison.events.TextColorEvent;
import com.ss.arison.events.TextSizeEvent;
import com.ss.arison.events.WallpaperSelectedEvent;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.berris.PurchaseManager;
import com.ss.berris.StartInterstitialAdEvent;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.configs.contacts.ContactsDisabledEvent;
import com.ss.berris.configs.keyboard.KeyboardBackgroundEvent;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.events.PremiumStatusEvent;
import com.ss.berris.events.UnlockedEvent;
import com.ss.berris.saas.LCObject;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.ResetEvent;
import com.ss.berris.themes.Theme2;
import com.ss.terminal.A3isTerminalHome;
import com.activeandroid.query.Select;

import billing.BillingManager;
import billing.EarnPointActivity;
import fcm.FcmPayload;
import fcm.PushNotificationEvent;
import indi.shinado.piping.account.LoginRequestEvent;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.saas.ISucceedCallback;
import kotlin.Unit;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Home, the host: started from its launcher entry, running the terminal launcher, and its handlers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Robolectric application; the tests read its package manager, preferences, strings and
     * its shadow queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller a test creates through start() or builds by hand; tearDown walks this list
     * so no Home from one test stays alive into the next.
     */
    private final List<ActivityController<Home>> started = new ArrayList<>();
    /**
     * Filled by onEvent only after listen() has registered the test on the default bus; otherwise
     * it stays empty.
     */
    private final List<Object> events = new ArrayList<>();

    /** Nothing is bought until a test buys it (other tests' purchases stay in the stand-in). */
    @org.junit.Before
    public void setUp() throws Exception {
        // The field is read with get(null), so it must be static. Because it is static, a VIP
        // bought by one test would still count as bought at the next test's start unless it is
        // cleared here.
        Field purchased = BillingManager.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        ((java.util.Set<?>) purchased.get(null)).clear();
    }

    /**
     * Destroys the activities first, then clears the forced remote values, then drops the test's
     * own bus registration.
     */
    @After
    public void tearDown() throws Exception {
        // The guard skips any activity already destroyed, so its lifecycle is not driven a second
        // time.
        for (ActivityController<Home> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Only the forced layer is cleared. The Overrides wrapper stays installed in the remote
        // config singleton with the original defaults, so the next overrides() call returns it
        // instead of wrapping it again.
        overrides().forced.clear();
        // Only tests that called listen() are registered, so the check skips unregistering for all
        // the others.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** The remote config's values, with those a test sets over them. */
    static class Overrides extends HashMap<String, String> {
        /**
         * Values put by remote(); get consults them before the copied defaults.
         */
        final Map<String, String> forced = new HashMap<>();

        /**
         * Copies the remote config's current defaults, so keys no test forces still answer their
         * usual value.
         */
        Overrides(Map<String, String> values) {
            super(values);
        }

        /**
         * A key present in forced wins even when its forced value is null. For example, after
         * remote("campaign_store", "[...]"), get("campaign_store") returns that JSON whatever the
         * default was. Any other key falls through to the copied defaults.
         */
        @Override
        public String get(Object key) {
            return forced.containsKey(key) ? forced.get(key) : super.get(key);
        }
    }

    /**
     * Reads the private defaults field of the remote config singleton. On the first call it wraps
     * that map in an Overrides and writes the wrapper back; on later calls it finds the wrapper
     * and returns it, so forced values from several remote() calls accumulate in one map.
     */
    @SuppressWarnings("unchecked")
    private static Overrides overrides() throws Exception {
        Field field = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());
        // This check keeps the wrapping to once per run, so one wrapper is never nested inside
        // another.
        if (values instanceof Overrides) return (Overrides) values;
        Overrides overrides = new Overrides(values);
        field.set(FirebaseRemoteConfig.getInstance(), overrides);
        return overrides;
    }

    /** The remote config answers value under key (until the test ends). */
    private static void remote(String key, String value) throws Exception {
        // The forced value lasts until tearDown clears the forced map, so it applies to every Home
        // the test starts.
        overrides().forced.put(key, value);
    }

    /**
     * Subscribing with an Object parameter receives every event posted on the default bus, since
     * EventBus by default also matches supertypes of the posted event's class.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Tests call this before start(), so events posted while Home is created or clicked, such as
     * UnlockedEvent, get recorded.
     */
    private void listen() {
        EventBus.getDefault().register(this);
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible. The
     * controller is recorded so tearDown can destroy it.
     */
    private Home start(Intent intent) {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Home as the launcher entry of the manifest starts it. */
    private Home start() {
        // Uses the package manager's launch intent, so it resolves to whichever activity the
        // manifest marks as the launcher entry; the first test asserts that this is Home.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Returns the terminal launcher that Home hosts, so tests can reach its views and fields.
     */
    private static A3isTerminalHome launcher(Home home) {
        return home.getMRemoteActivity();
    }

    /**
     * Returns the most recent dialog shown since the last ShadowDialog.reset(). It may be null, or
     * a dialog already dismissed, which is why shows() also checks isShowing.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True only when the dialog exists, is showing, and its decor view holds a view with the given
     * string resource's text, resolved through the dialog's own context.
     */
    private static boolean shows(Dialog dialog, int text) {
        return dialog != null && dialog.isShowing() && Hosted.find(dialog.getWindow().getDecorView(), dialog.getContext().getString(text)) != null;
    }

    private static void click(View view) {
        // Idling the looper after the click lets posted work (a dismiss, a follow-up dialog, an
        // activity start) run before the test asserts.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        // Each call removes one intent from the shadow queue, so successive calls return started
        // activities in the order they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Ignores both outcomes, so rows are saved without checking that the save succeeded.
     */
    private static final ISucceedCallback SAVED = new ISucceedCallback() {
        public void onSucceed(String s) {
        }

        public void onFail(String s) {
        }
    };

    /**
     * Arguments after the table name alternate key, value. For example, row("Premium", "code",
     * "GIFT-9") puts one pair; an odd count runs past the array at keyValues[i + 1]. The row is
     * returned so the caller can read its object id after the save.
     */
    private static LCObject row(String table, String... keyValues) {
        LCObject row = new LCObject();
        row.setName(table);
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        row.save(SAVED);
        return row;
    }

    // job 3

    @Test
    public void theLauncherEntryStartsHomeRunningTheTerminalLauncherInItsWindow() {
        Home home = start();
        A3isTerminalHome launcher = launcher(home);
        // The launcher's that field must hold the hosting Home instance itself, not a copy or
        // another activity.
        assertSame(home, launcher.that);
        assertNotEquals(0, launcher.mFrom);
        assertNotNull(home.findViewById(R.id.inputDisplay));
        assertTrue(EventBus.getDefault().isRegistered(home));
        // A minute of simulated time lets delayed start-up work finish before the prompt text is
        // searched for.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNotNull(Hosted.find(home.getWindow().getDecorView(), "aris:~"));
    }

    // jobs 4, 5

    @Test
    public void anUnlockPushOpensTheUnlockDialogThatUnlocksForTheDefaultHome() {
        listen();
        // The flag extra imitates a push payload asking for the unlock dialog.
        Home home = start(new Intent(app, Home.class).putExtra("flag", FcmPayload.flagUnlock));
        assertTrue(shows(dialog(), R.string.unlock_msg));
        // The click must grant premium features and post UnlockedEvent, which the listener started
        // at 223 records.
        click(dialog().findViewById(R.id.btn_unlock));
        assertTrue(home.canUsePremiumFeatures());
        assertTrue(events.stream().anyMatch(e -> e instanceof UnlockedEvent));
    }

    @Test
    public void aThemesPushShowsTheThemesOnTheDevice() {
        // Saved to the local Theme2 table before start, so the themes dialog's list has exactly
        // one entry.
        Theme2 theme = new Theme2();
        theme.name = "Neon";
        theme.packageName = app.getPackageName();
        theme.save();
        start(new Intent(app, Home.class).putExtra("flag", FcmPayload.flagThemesDay3));
        assertTrue(shows(dialog(), R.string.apply_theme));
        RecyclerView list = dialog().findViewById(R.id.recyclerView);
        // The list is never laid out in a test window, so it is measured and laid out by hand
        // before its adapter is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aThemeAppliedFromTheSettingsStripRestartsHomeWhichCountsItAndShowsItsPreview() {
        Theme2 theme = new Theme2();
        theme.name = "Matrix";
        theme.packageName = app.getPackageName();
        // Cover, config and update time are filled so the theme can be shown and applied from the
        // strip.
        theme.lastUpdateTime = 1;
        theme.config = "{}";
        theme.cover = "drawable://1";
        theme.save();
        // Points are credited before Home starts, so the apply runs against a nonzero balance.
        new PremiumStore(app).addPoints(50);
        Home home = start();
        home.config();
        // config() queues the settings intent; building TerminalActivity from it consumes that
        // intent, so the next one in the queue is the restart.
        RecyclerView strip = Robolectric.buildActivity(TerminalActivity.class, nextStarted()).setup().get().findViewById(R.id.themesRv);
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 1920);
        View item = strip.getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // A synthetic down and up one pixel inside the first child, 10 ms apart, reaches the
        // strip's item touch handling the same way a real tap would.
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, item.getLeft() + 1, item.getTop() + 1, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, item.getLeft() + 1, item.getTop() + 1, 0));
        ShadowLooper.idleMainLooper();
        Intent restart = nextStarted();
        assertTrue(home.isFinishing());
        assertEquals(Home.class.getName(), className(restart));
        // Starting the queued restart is the step that counts the applied theme as 1 and shows the
        // preview with its yes button.
        Home restarted = start(restart);
        assertEquals(1, new InternalConfigs(app).getAppliedThemesCount());
        assertNotNull(restarted.findViewById(R.id.theme_preview_container).findViewById(R.id.btn_yes));
    }

    // jobs 6, 24: campaigns from the remote config

    @Test
    public void campaignsOfTheRemoteConfigShowAsCardsAndNoneByDefault() throws Exception {
        Home home = start();
        List<String> done = new ArrayList<>();
        // With no remote value for the key, the callback runs at once. The lambdas return
        // Unit.INSTANCE because the callbacks are Kotlin function types.
        home.displayCampaign("campaign_store", "test", () -> { done.add("none"); return Unit.INSTANCE; });
        assertEquals(List.of("none"), done);

        // A JSON array with one campaign object; its title is what the card must show.
        remote("campaign_store", "[{\"title\":\"Neon week\",\"content\":\"New themes\",\"banner\":\"https://x.example/b.png\",\"link\":\"https://x.example\"}]");
        home.displayCampaign("campaign_store", "test", () -> { done.add("closed"); return Unit.INSTANCE; });
        Dialog card = dialog();
        assertNotNull(Hosted.find(card.getWindow().getDecorView(), "Neon week"));
        // Cancelling the card runs the callback once, appending "closed" after the earlier "none".
        click(card.findViewById(R.id.btn_cancel));
        assertEquals(List.of("none", "closed"), done);

        FrameLayout parent = new FrameLayout(home);
        // This overload puts the card inside the given parent instead of a dialog; its first child
        // carries the campaign title.
        home.displayCampaign(parent, "campaign_store", "test", () -> { done.add("inline"); return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        assertEquals("Neon week", ((TextView) parent.getChildAt(0)).getText().toString());
    }

    @Test
    public void premiumUsersGetNoCampaign() throws Exception {
        remote("campaign_store", "[{\"title\":\"Neon week\"}]");
        Home home = start();
        // Premium is set after start but before the call, and that alone suppresses the campaign
        // even though a remote value is present.
        home.getPremiumStore().setPremium(true);
        List<String> done = new ArrayList<>();
        home.displayCampaign("campaign_store", "test", () -> { done.add("none"); return Unit.INSTANCE; });
        assertEquals(List.of("none"), done);
    }

    // job 7

    @Test
    public void theFirstStartAsksTheInstallReferrerOnce() {
        // Clears earlier logs so only this start's analytics lines are searched.
        ShadowLog.clear();
        start();
        assertFalse(new InternalConfigs(app).isFirstTimeWith("check_referrer"));
        // The test environment has no install referrer, so start-up logs the exact message
        // installed_f_unknow.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("installed_f_unknow")));
    }

    // jobs 8, 9

    @Test
    public void billingFillsTheProductsAndAnUnfinishedPurchaseAsksToContactSupport() {
        // Presets the unfinished-purchase flag in the premium preferences; apply() updates the
        // in-memory preferences at once, so Home sees it at start.
        app.getSharedPreferences("premium", Context.MODE_PRIVATE).edit().putBoolean("purchase_attempt", true).apply();
        Home home = start();
        assertTrue(home.skuDetailsMap().containsKey(billing.Skus.purchaseProInApp));
        assertTrue(home.skuDetailsMap().containsKey(billing.Skus.purchaseProVip));
        assertTrue(shows(dialog(), R.string.has_purchase_attempt));
        // The flag is cleared once the dialog has shown, so the prompt does not come back on later
        // starts.
        assertFalse(home.getPremiumStore().hasPurchaseAttempt());
    }

    @Test
    public void aPurchaseStartedAndNotBoughtAsksToContactSupportOnTheNextStart() {
        // setUp emptied the purchased set, so this purchase is started but never completes; that
        // leaves the attempt flag set for the second start.
        start().goPremium(false, "test", s -> Unit.INSTANCE);
        click(dialog().findViewById(R.id.btn_purchase_single));
        start();
        assertTrue(shows(dialog(), R.string.has_purchase_attempt));
    }

    // jobs 10, 11, 12

    private void siblingApp(String packageName, UserInfo user) throws Exception {
        // Makes a package that answers the start action, installs its package info with a data
        // directory beside this app's, and signs a user in under that package if one is given.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        Intent aris = new Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = component.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(aris, info);
        android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new android.content.pm.ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        // The sibling's data directory sits under the same parent as this app's, where code
        // reading another package's data will look for it.
        java.io.File dir = new java.io.File(app.getDataDir().getParentFile(), packageName);
        dir.mkdirs();
        pkg.applicationInfo.dataDir = pkg.applicationInfo.credentialProtectedDataDir = dir.getPath();
        pkg.applicationInfo.targetSdkVersion = 25; // its preferences readable before the user unlocks
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // With a null user nothing is signed in, which is the case the sign-in promotion test
        // needs.
        if (user != null) new UserManager(app, packageName).login(user);
    }

    @Test
    public void aVipSignedInInASiblingAppIsSignedInHereAsVipAndWelcomed() throws Exception {
        UserInfo user = new UserInfo("u1", "ann@example.com", "Ann", "");
        user.isVIPPremium = true;
        user.isPremium = true;
        siblingApp("com.ss.aris.other", user);
        Home home = start();
        // The sibling's user id must now be the current user in this app's own UserManager.
        assertEquals("u1", new UserManager(app).getUser().id);
        assertTrue(home.getPremiumStore().isVIP());
        assertTrue(shows(dialog(), R.string.welcome_back_vip));
    }

    @Test
    public void aSiblingUserBuysVipFromThePromotionAndItIsRecorded() throws Exception {
        // The Users row supplies the object id used as the user id, so writing the purchase finds
        // a matching record.
        LCObject users = row("Users", "nickName", "Ann");
        UserInfo user = new UserInfo(users.getObjectId(), "ann@example.com", "Ann", "");
        siblingApp("com.ss.aris.other", user);
        // Marks the VIP product as bought before start, which is what makes the promotion show its
        // go-VIP button.
        BillingManager.purchase(billing.Skus.purchaseProVip);
        Home home = start();
        Dialog promotion = dialog();
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.btn_go_vip).getVisibility());
        click(promotion.findViewById(R.id.btn_go_vip));

        assertTrue(home.getPremiumStore().isVIP());
        List<Boolean> vip = new ArrayList<>();
        // Adds one boolean per Users row with isVIP true; the expected [true] means exactly one
        // such row, and it is this user's. The assertion holds only if found has run by the time
        // the call returns.
        indi.shinado.piping.saas.SaasFactory.getQuery(app, "Users").equalTo("isVIP", true).find(new indi.shinado.piping.saas.IFoundCallback() {
            public void found(List<indi.shinado.piping.saas.ISObject> list) {
                for (indi.shinado.piping.saas.ISObject o : list) vip.add(o.getObjectId().equals(users.getObjectId()));
            }

            public void onFailed() {
            }
        });
        assertEquals(List.of(true), vip);
        assertTrue(shows(dialog(), R.string.became_vip));
    }

    @Test
    public void aPurchaseThatCannotBeWrittenIsRetriedFiveTimesThenTheUserIsAskedToWrite() throws Exception {
        // No Users row has the id "missing", so every attempt to write the purchase fails.
        UserInfo user = new UserInfo("missing", "ann@example.com", "Ann", "");
        siblingApp("com.ss.aris.other", user);
        BillingManager.purchase(billing.Skus.purchaseProVip);
        start();
        click(dialog().findViewById(R.id.btn_go_vip));
        assertTrue(shows(dialog(), R.string.failed_to_write_purchase_info));
        // Five toasts, one per failed attempt, come before the dialog asking the user to write in.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void aSiblingAppWithoutUserGetsTheSignInPromotionOnce() throws Exception {
        siblingApp("com.ss.aris.other", null);
        start();
        Dialog promotion = dialog();
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.btn_login).getVisibility());
        click(promotion.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        // Resets the dialog record so a null result after the second start proves no promotion was
        // shown again.
        ShadowDialog.reset();
        start();
        assertNull(dialog());
    }

    // job 13

    @Test
    public void newStoreThemesAreKeptOnResumeAndAnnounced() {
        listen();
        // A Themes row in the backend; starting Home must copy it into the local Theme2 table and
        // post NewThemeEvent.
        row("Themes", "cPackageName", "com.ss.aris", "name", "Neon", "packageName", app.getPackageName(), "config", "{}");
        start();
        List<Theme2> kept = new Select().from(Theme2.class).execute();
        assertEquals("Neon", kept.get(0).name);
        assertTrue(events.stream().anyMatch(e -> e instanceof com.ss.arison.events.NewThemeEvent));
    }

    // jobs 14, 15

    @Test
    public void afterEnoughThemesTheRateOfferRemovesAdsAndThanksOnTheNextResume() {
        InternalConfigs configs = new InternalConfigs(app);
        // Three applied themes are recorded before start, and that count is what brings up the
        // rate-to-remove-ads offer.
        for (int i = 0; i < 3; i++) configs.addAppliedTheme();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        started.add(controller);
        Dialog offer = dialog();
        assertTrue(shows(offer, R.string.rate_to_remove_ads));
        click(offer.findViewById(R.id.btn_ok));
        assertTrue(controller.get().getPremiumStore().isPremium());
        assertTrue(nextStarted().getData().toString().startsWith("market://details?id="));
        // Pausing and resuming the same Home is the next resume on which the ads-removed thanks
        // must appear.
        controller.pause().resume();
        assertTrue(shows(dialog(), R.string.ads_removed));
    }

    // job 16

    @Test
    public void withNoAdOnResumeTheRewardCampaignIsShownUnlessBlocked() throws Exception {
        remote("shouldDisplayAdOnResume", "true");
        // The reward campaign is read from this key as a JSON list, like the other campaigns.
        remote("adIdRewardInterstitial", "[{\"title\":\"Watch and earn\"}]");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        started.add(controller);
        assertNotNull(Hosted.find(dialog().getWindow().getDecorView(), "Watch and earn"));
        // Dismissing, idling and resetting the dialog record means the null check below reflects
        // only the blocked resume.
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        ShadowDialog.reset();
        controller.get().setShouldBlockAdOnResume(true);
        controller.pause().resume();
        assertNull(dialog());
        controller.pause().resume(); // the block held for one resume only
        assertNotNull(Hosted.find(dialog().getWindow().getDecorView(), "Watch and earn"));
    }

    // jobs 16, 20: in the last minutes of a discount the premium offer comes, then the free method

    @Test
    public void inTheLastMinutesOfADiscountPremiumIsOfferedThenTheFreeMethod() throws Exception {
        remote("shouldDisplayAdOnResume", "true");
        remote("displayLastMinuteDiscount", "true");
        // The discount ends 10 × 60,000 = 600,000 ms from now, which counts as its last minutes.
        app.getSharedPreferences("premium", Context.MODE_PRIVATE).edit()
                .putLong("discount_end", System.currentTimeMillis() + 10 * 60_000).apply();
        start();
        assertNotNull(dialog().findViewById(R.id.btn_purchase_single));
        click(dialog().findViewById(R.id.btn_purchase_single));
        assertTrue(shows(dialog(), R.string.free_method_msg));
    }

    // job 17

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeTheLandscapeCampaignIsShown() throws Exception {
        // The land qualifier starts Home in landscape, so the landscape campaign key is read.
        remote("campaign_landscape_entered2", "[{\"title\":\"Wide screen\"}]");
        start();
        assertNotNull(Hosted.find(dialog().getWindow().getDecorView(), "Wide screen"));
    }

    // job 18

    @Test
    public void aLongPressOnTheLauncherOpensTheHomeSettings() {
        Home home = start();
        launcher(home).getLongClickableView().performLongClick();
        Intent settings = nextStarted();
        assertEquals(TerminalActivity.class.getName(), className(settings));
        // The settings intent names the fragment to open in its fragment extra.
        assertEquals(com.ss.berris.configs.ConfigFragment.class.getName(), settings.getStringExtra("fragment"));
    }

    // jobs 19, 20, 25, 27: purchases stay unpaid

    @Test
    public void goPremiumOffersThePurchaseAndReportsItCancelledWhenUnpaid() {
        Home home = start();
        List<PurchaseManager.PurchaseState> states = new ArrayList<>();
        home.goPremium(false, "test", s -> { states.add(s); return Unit.INSTANCE; });
        click(dialog().findViewById(R.id.btn_purchase_single));
        // Exactly one state is reported, PURCHASE_CANCELLED, since nothing is in the purchased
        // set.
        assertEquals(List.of(PurchaseManager.PurchaseState.PURCHASE_CANCELLED), states);
        assertFalse(home.isPremium());
        assertFalse(home.canUsePremiumFeatures());
    }

    @Test
    public void theLauncherRequestsAPurchaseThroughTheHost() {
        Home home = start();
        List<PurchaseManager.PurchaseState> states = new ArrayList<>();
        home.requestPurchase(true, "feedAd", s -> { states.add(s); return Unit.INSTANCE; });
        click(dialog().findViewById(R.id.btn_purchase_single));
        assertEquals(List.of(PurchaseManager.PurchaseState.PURCHASE_CANCELLED), states);
        // With VIP premium set, the second request reports PURCHASED_VIP without any dialog click;
        // it is the second element of states.
        home.getPremiumStore().setVIPPremium(true);
        home.requestPurchase(true, "feedAd", s -> { states.add(s); return Unit.INSTANCE; });
        assertEquals(PurchaseManager.PurchaseState.PURCHASED_VIP, states.get(1));
    }

    @Test
    public void applyForFreeAsksForThePurchaseWhenFreeAppliesAreOff() {
        Home home = start();
        List<IConfigBridge.Status> result = new ArrayList<>();
        home.applyForFree("test", "drawable://1", s -> { result.add(s); return Unit.INSTANCE; });
        click(dialog().findViewById(R.id.btn_purchase_single));
        // Declining by leaving the purchase unpaid yields NONE for the free apply.
        assertEquals(List.of(IConfigBridge.Status.NONE), result);
        home.earnPoints("test", "drawable://1", false, s -> { result.add(s); return Unit.INSTANCE; });
        // Cancelling the earn-points dialog yields AD_NOT_DISPLAYED as the second result.
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(IConfigBridge.Status.AD_NOT_DISPLAYED, result.get(1));
    }

    // job 21

    @Test
    public void theFreeMethodChoiceIsDeliveredWhenTheUserIsBack() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        started.add(controller);
        List<IConfigBridge.Status> result = new ArrayList<>();
        controller.get().showFreeMethodDialog("test", s -> { result.add(s); return Unit.INSTANCE; });
        // This button leads to the earn-points screen; no result is delivered until Home resumes.
        click(dialog().findViewById(R.id.btn_go_premium));
        assertEquals(EarnPointActivity.class.getName(), className(nextStarted()));
        assertTrue(result.isEmpty());
        controller.pause().resume();
        // The resume after returning delivers GO_EARN_POINTS exactly once.
        assertEquals(List.of(IConfigBridge.Status.GO_EARN_POINTS), result);
        controller.get().showFreeMethodDialog("test", s -> { result.add(s); return Unit.INSTANCE; });
        // Dismissing the second dialog without a choice delivers NONE.
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(IConfigBridge.Status.NONE, result.get(1));
    }

    // job 22

    @Test
    public void rateUsOpensTheStorePageAndAnswersYesLater() {
        Home home = start();
        List<Boolean> rated = new ArrayList<>();
        home.rateUs(r -> { rated.add(r); return Unit.INSTANCE; });
        click(dialog().findViewById(R.id.btn_ok));
        assertTrue(nextStarted().getData().toString().startsWith("market://"));
        // The yes answer is delivered after a delay, so half a second of simulated time is idled
        // before checking it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(true), rated);
        home.rateUs(r -> { rated.add(r); return Unit.INSTANCE; });
        // Dismissing answers false at once, without idling.
        click(dialog().findViewById(R.id.btn_dismiss));
        assertEquals(List.of(true, false), rated);
    }

    @Test
    public void theRateOfferIsReadableOnItsDialog() {
        start().rateUs(r -> Unit.INSTANCE);
        TextView message = (TextView) Hosted.find(dialog().getWindow().getDecorView(), app.getString(R.string.rate_us_msg));
        int background = ((ColorDrawable) dialog().getWindow().getDecorView().getBackground()).getColor();
        // Colour luminance runs from 0 to 1, so a gap above 0.5 between the message text and the
        // window background is required. The decor background must be a ColorDrawable for the cast
        // to work.
        assertTrue(Math.abs(Color.luminance(message.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);
    }

    // jobs 23, 26

    @Test
    public void theBridgesOpenTheStoreAndTheSettings() {
        Home home = start();
        // Each bridge call queues one intent, read back right away so each assertion checks its
        // own call.
        home.store();
        assertEquals(com.ss.berris.store.StoreFragment.class.getName(), nextStarted().getStringExtra("fragment"));
        home.config();
        assertEquals(com.ss.berris.configs.ConfigFragment.class.getName(), nextStarted().getStringExtra("fragment"));
        home.start();
        assertEquals(com.ss.berris.configs.ConfigFragment.class.getName(), nextStarted().getStringExtra("fragment"));
        // The themes dialog's call-to-action leads to the store fragment.
        home.displayThemes("test");
        click(dialog().findViewById(R.id.promotion_cta));
        assertEquals(com.ss.berris.store.StoreFragment.class.getName(), nextStarted().getStringExtra("fragment"));
    }

    // jobs 28, 29

    @Test
    public void aKeyboardStyleIsAppliedToPremiumUsersOnlyAndReachesTheLauncher() {
        Home home = start();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        home.selectKeyboardStyle();
        RecyclerView list = dialog().findViewById(R.id.recyclerView);
        // Four keyboard styles are listed even for a user who is not premium.
        assertEquals(4, list.getAdapter().getItemCount());
        InternalConfigs configs = new InternalConfigs(app);
        // Reads the stored style with a default of -1, to compare against after the premium
        // selection.
        int before = configs.getKeyboardStyle(-1);

        home.getPremiumStore().setPremium(true);
        home.selectKeyboardStyle();
        list = dialog().findViewById(R.id.recyclerView);
        // Exact 1000-pixel specs lay out real children, so clickItem can find a view holder at
        // position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        clickItem(list, 1);
        assertNotEquals(before, configs.getKeyboardStyle(-1));
        // Clicking position 1 stores style 2.
        assertEquals(2, configs.getKeyboardStyle(-1));
        TextView enter = (TextView) Hosted.find(home.findViewById(R.id.input_result_container), com.shinado.piping.keyboard.KeyboardIOHelper.KEY_ENTER);
        assertEquals(-11287530, enter.getCurrentTextColor());
    }

    // points 1, 2: a locked settings row leads to the earn-points screen, both showing the points

    @Test
    public void aLockedSettingsRowOffersEarningPointsOnAScreenThatShowsThePoints() {
        // Ten points are credited so both the settings header and the earn-points screen must show
        // "10".
        new PremiumStore(app).addPoints(10);
        launcher(start()).getLongClickableView().performLongClick();
        TerminalActivity settings = Robolectric.buildActivity(TerminalActivity.class, nextStarted()).setup().get();
        assertNotNull(Hosted.find(settings.findViewById(R.id.agent_points_tv), "10"));
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        int i = 0;
        while (rows.getChildAt(i).findViewById(R.id.config_lock).getVisibility() != View.VISIBLE) i++;
        click(rows.getChildAt(i));
        click(dialog().findViewById(R.id.btn_earn_points));
        Intent earn = nextStarted();
        // The earn-points intent carries an args bundle whose from value marks the settings screen
        // as its source.
        assertEquals("config", earn.getBundleExtra("args").getString("from"));
        EarnPointActivity screen = Robolectric.buildActivity(EarnPointActivity.class, earn).setup().get();
        assertNotNull(Hosted.find(screen.findViewById(R.id.agent_points_tv), "10"));
    }

    // A level's wallpaper, applied on the earn-points screen, reaches the launcher

    @Test
    public void theWallpaperOfAnEarnedLevelReachesTheLauncher() {
        new PremiumStore(app).addPoints(20);
        Home home = start();
        home.requestPurchase(true, "test", s -> Unit.INSTANCE);
        click(dialog().findViewById(R.id.btn_earn_points));
        EarnPointActivity screen = Robolectric.buildActivity(EarnPointActivity.class, nextStarted()).setup().get();
        RecyclerView levels = screen.findViewById(R.id.recyclerView);
        levels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        levels.layout(0, 0, 1080, 1920);
        // Applying the first level's wallpaper on the earn-points screen must reach the launcher
        // still hosted by Home.
        click(levels.getChildAt(0).findViewById(R.id.btn_apply));
        assertEquals(Color.BLACK, ((ColorDrawable) launcher(home).getWallpaperView().getDrawable()).getColor());
    }

    /**
     * Taps at the item's centre with a down and up 50 ms apart. The list must already be laid out,
     * or the view holder lookup returns null.
     */
    private static void clickItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        long now = android.os.SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    // job 30

    @Test
    public void aRedeemCodeMakesTheSignedInUserPremium() {
        // A Premium row holding the code, with a user signed in, is what redeem needs in order to
        // grant premium.
        row("Premium", "code", "GIFT-9");
        new UserManager(app).login(new UserInfo("u9", "ann@example.com", "Ann", ""));
        Home home = start();
        home.redeem("GIFT-9");
        assertTrue(home.getPremiumStore().isPremium());
        assertNotNull(Hosted.find(dialog().getWindow().getDecorView(), "You are premium now. Thank you!"));
    }

    // jobs 31, 32, 33, 34

    @Test
    public void aColourWallpaperIsDrawnByTheLauncher() {
        Home home = start();
        // The string is the signed decimal form of 0xFF0000FF, the opaque-blue ARGB value the
        // assertion expects.
        EventBus.getDefault().post(new WallpaperSelectedEvent("-16776961"));
        assertEquals(0xFF0000FF, ((ColorDrawable) launcher(home).getWallpaperView().getDrawable()).getColor());
        // A package name instead of a colour must still give the wallpaper view some drawable.
        EventBus.getDefault().post(new WallpaperSelectedEvent(app.getPackageName() + ".wallpaper"));
        assertNotNull(launcher(home).getWallpaperView().getDrawable());
    }

    @Test
    public void settingsPostedByTheSettingsScreenReachTheLauncher() {
        Home home = start();
        // Start-up work is idled first so the keyboard views exist before the events arrive.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        EventBus.getDefault().post(new TextColorEvent(ITextureAris.ColorType.BASE, 0xFF00FF00));
        EventBus.getDefault().post(new TextSizeEvent(30));
        EventBus.getDefault().post(new KeyboardBackgroundEvent(0xFF123456));
        EventBus.getDefault().post(new ContactsDisabledEvent());
        EventBus.getDefault().post(new PushNotificationEvent(new FcmPayload("t", "c", "", ""), 0));
        TextView enter = (TextView) Hosted.find(home.findViewById(R.id.input_result_container), com.shinado.piping.keyboard.KeyboardIOHelper.KEY_ENTER);
        assertNotNull(enter);
        // The keyboard background colour is set on the view two levels above the enter key.
        assertEquals(0xFF123456, ((ColorDrawable) ((View) enter.getParent().getParent()).getBackground()).getColor());
    }

    // job 35

    @Test
    public void aResetPutsTheSettingsBackAndRestartsHome() {
        Home home = start();
        InternalConfigs configs = new InternalConfigs(app);
        // A non-default style is stored so the check at the end shows the reset replaced it.
        configs.setKeyboardStyle(3);
        EventBus.getDefault().post(new ResetEvent());
        assertEquals(Home.class.getName(), className(nextStarted()));
        assertTrue(home.isFinishing());
        assertNotEquals(3, configs.getKeyboardStyle(-1));
    }

    // jobs 36, 37

    @Test
    public void anInterstitialWithNoFillEarnsNothing() {
        Home home = start();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        int points = home.getPremiumStore().getPoints();
        // With no ad filled, the interstitial must leave the point balance as it was before.
        EventBus.getDefault().post(new StartInterstitialAdEvent("ep", true));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(points, home.getPremiumStore().getPoints());
    }

    @Test
    public void aSignInRequestOpensTheSignInScreen() {
        start();
        EventBus.getDefault().post(new LoginRequestEvent(1, 2));
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    // job 44

    @Test
    public void theWeChatEntriesTakeTheirIntentAndClose() {
        // Both entry activities are expected to finish within setup, with no intent data given.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
