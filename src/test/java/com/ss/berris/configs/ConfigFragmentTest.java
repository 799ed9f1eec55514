/*
 * Drives the settings screen, ConfigFragment inside TerminalActivity, the way a user does. It
 * checks that each row stores its value in InternalConfigs, posts the matching EventBus event and,
 * when opened from a running launcher, changes that launcher at once and after a restart. Settings
 * open either through ConfigFragment.launch (open) or by a long press on the launcher
 * (openFromHome), and both end in show, which builds the activity from the last started intent.
 * The row, item, tap and choose helpers look rows up in the adapter by title resource, so open or
 * openFromHome must run first. Every event posted between listen and stop is collected in events.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import billing.BillingManager;
import com.aris.launcher.sword.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.Hosted;
import com.ss.aris.open.pipes.entity.Pipe;
import com.shinado.piping.keyboard.KeyboardIOHelper;
import com.ss.arison.ConsoleTest;
import com.ss.arison.events.DockEnableChangeEvent;
import com.ss.arison.events.InputMethodEvent;
import com.ss.arison.events.ShowPluginsEvent;
import com.ss.arison.plugins.PluginList;
import com.ss.arison.events.TerminalFontChangeEvent;
import com.ss.arison.events.TextColorEvent;
import com.ss.arison.events.TextSizeEvent;
import com.ss.arison.events.UserNameChangedEvent;
import com.iconpack.core.IconPackChangedEvent;
import com.ss.arison.Hosted;
import com.ss.arison.event.WhiteListChangedEvent;
import com.ss.terminal.A3isTerminalHome;
import com.ss.terminal.A3isTerminalHomeTest;
import com.ss.arison.events.ConsoleStyleChangeEvent;
import indi.shinado.piping.feed.NotificationService;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.search.ContactPipeTest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.provider.ContactsContract;
import com.ss.berris.accounts.RedeemPremiumManagerTest;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.profile.UserProfileFragment;
import com.ss.berris.profile.events.PointsChangedEvent;
import com.ss.berris.saas.LCObject;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.Theme2;
import com.ss.terminal.A3isTerminalHome;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.config.RestartEvent;
import indi.shinado.piping.pipes.Apps;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {

    /**
     * Sent as the bundle's "flag" entry every time open launches the screen.
     */
    private static final int ALL_FLAGS = 127;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read stored settings through this instance after the UI has changed them.
     */
    private final InternalConfigs configs = new InternalConfigs(app);
    /**
     * Kept so a test can pause, stop or destroy the current screen.
     */
    private ActivityController<TerminalActivity> screen;
    private TerminalActivity activity;
    private ConfigFragment fragment;

    /**
     * Subscribes to Object, so every event posted on the default bus is recorded, in order.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event);
        }

        @SuppressWarnings("unchecked")
        <T> T last(Class<T> type) {
            // Scans backwards so the most recent event of the type is returned. Returns null when
            // none was posted.
            for (int i = got.size() - 1; i >= 0; i--) if (type.isInstance(got.get(i))) return (T) got.get(i);
            return null;
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        // Registering per test and unregistering in stop keeps one test's events out of another's
        // list.
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
        Hosted.destroy();
    }

    /** Opens the settings the way the launcher does, with its flags and the points given. */
    private void open(int config, int points) {
        // Points are added before the screen is built, so row locks reflect them from the first
        // layout.
        new PremiumStore(app).addPoints(points);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", ALL_FLAGS);
        // launch starts an activity, and show then builds it from the intent Robolectric recorded.
        ConfigFragment.Companion.launch(app, bundle, config);
        show();
    }

    private void show() {
        // getNextStartedActivity takes that intent off the recorded queue, so each show must
        // follow exactly one start.
        screen = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = screen.get();
        // The cast assumes the fragment container holds a ConfigFragment.
        fragment = (ConfigFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Starts Home and opens its settings by a long press on the launcher, as a user does. */
    private A3isTerminalHome openFromHome(int points) {
        new PremiumStore(app).addPoints(points);
        A3isTerminalHome launcher = Hosted.start();
        // The long press is expected to start the settings activity that show then builds.
        launcher.getLongClickableView().performLongClick();
        show();
        return launcher;
    }

    /** The launcher's key with the label, or null. */
    private static View key(A3isTerminalHome launcher, String label) {
        // Keys and results are looked up by label under the launcher's input result container.
        return Hosted.find(launcher.findViewById(R.id.input_result_container), label);
    }

    /**
     * Compares title resource ids and returns the adapter position, or -1 when the row is absent.
     * Tests use -1 to check that a row is hidden and position + 1 to check what follows it.
     */
    private int row(int title) {
        List<ConfigItem> data = fragment.adapter.getData();
        for (int i = 0; i < data.size(); i++) if (data.get(i).getTitle() == title) return i;
        return -1;
    }

    private ConfigItem item(int title) {
        // Throws when the title is missing, because row then returns -1.
        return fragment.adapter.getData().get(row(title));
    }

    private void tap(int title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        int position = row(title);
        assertTrue(position >= 0);
        // Scrolling, then an exact 1080x1920 measure and layout, binds the target row, so its view
        // holder exists even when the row starts off-screen.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs work the click posted, such as showing a dialog or posting an event.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of a list whose taps a touch listener reads. */
    private static void touch(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED, which lets the list size itself before layout places
        // its children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        // One pixel inside the child's top-left corner, so the touch lands on that row.
        float x = child.getLeft() + 1, y = child.getTop() + 1;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 10 ms apart read as a tap to the list's touch
        // listener.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int title, int option) {
        tap(title);
        // Selects the option by position in the latest dialog's list.
        dialog().getListView().performItemClick(null, option, option);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search, root included, returning the first view of the type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the latest dialog's edit box and presses its OK. */
    private static void type(String text) {
        AlertDialog dialog = dialog();
        // Assumes the dialog has an EditText somewhere under its decor view.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsStoreTheirValuesAndTellTheRunningLauncher() {
        open(0, 20);
        // Dock style option 1 stores the dock as off and the side folder as on.
        choose(R.string.title_config_dock_style, 1);
        assertFalse(configs.isDockEnabled());
        assertTrue(configs.isSideFolderEnabled());
        assertTrue(events.last(DockEnableChangeEvent.class).enabled);

        // Font option 2 stores future.ttf and posts it in a TerminalFontChangeEvent.
        choose(R.string.title_config_font, 2);
        assertEquals("future.ttf", configs.getTerminalTypeface(""));
        assertEquals("future.ttf", events.last(TerminalFontChangeEvent.class).value);

        tap(R.string.title_config_user_name);
        type("neo");
        assertEquals("neo", configs.getUserName());
        assertEquals("neo", item(R.string.title_config_user_name).getStr());
        assertNotNull(events.last(UserNameChangedEvent.class));

        // A plain tap toggles the plugins row, here from on to off, and posts show false.
        tap(R.string.title_config_plugins_enabled);
        assertFalse(configs.showPlugins());
        assertFalse(events.last(ShowPluginsEvent.class).show);

        tap(R.string.title_config_text_size);
        AlertDialog wheel = dialog();
        ((NumberPicker) wheel.findViewById(R.id.wheelPicker)).setValue(13);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(18, configs.getTextSize(0));
        assertEquals(18, events.last(TextSizeEvent.class).size);
        assertEquals("18", item(R.string.title_config_text_size).getStr());
    }

    @Test
    public void aColourIsPickedStoredAndShown() {
        open(0, 20);
        tap(R.string.title_config_theme_color);
        // The hex text is stored as the ARGB int. The row shows it through String.valueOf, which
        // is a negative decimal for this opaque colour.
        type("#FF112233");
        assertEquals(0xFF112233, configs.getTextColor(ITextureAris.ColorType.THEME, 0));
        TextColorEvent event = events.last(TextColorEvent.class);
        assertEquals(ITextureAris.ColorType.THEME, event.colorType);
        assertEquals(0xFF112233, event.color);
        assertEquals(String.valueOf(0xFF112233), item(R.string.title_config_theme_color).getStr());
    }

    @Test
    public void theKeyboardScreenSwitchesInputMethodsAndKeepsLockedRowsLocked() {
        open(ConfigFragment.Companion.getCONFIG_KEYBOARD(), 0);
        // The keyboard screen leaves out the display group, so that title's row is -1.
        assertEquals(-1, row(R.string.title_config_display));
        // With no points the row stays locked: the tap opens a dialog, and the keyboard layout
        // remains 0 after it is dismissed.
        tap(R.string.title_config_keyboard_height);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(item(R.string.title_config_keyboard_height).isLocked());
        assertEquals(0, configs.getKeyboardLayout());

        // Input method 1 removes the keyboard-height row and puts the status-bar row right after
        // the input-method row. Choosing 0 swaps them back.
        choose(R.string.title_config_input_method, 1);
        assertEquals(1, configs.getInputMethod(0));
        assertEquals(1, events.last(InputMethodEvent.class).type);
        assertEquals(-1, row(R.string.title_config_keyboard_height));
        assertEquals(row(R.string.title_config_input_method) + 1, row(R.string.title_config_show_status_bar));
        choose(R.string.title_config_input_method, 0);
        assertEquals(-1, row(R.string.title_config_show_status_bar));
        assertEquals(row(R.string.title_config_input_method) + 1, row(R.string.title_config_keyboard_height));
    }

    @Test
    public void aPurchaseUnlocksEveryRow() {
        open(0, 0);
        assertTrue(item(R.string.title_config_theme_color).isLocked());
        // BillingManager.purchase is called before the single-purchase button in the locked row's
        // dialog is pressed. Afterwards both the tapped row and an unrelated one are unlocked.
        BillingManager.purchase("premium");
        tap(R.string.title_config_theme_color);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_purchase_single).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(item(R.string.title_config_theme_color).isLocked());
        assertFalse(item(R.string.title_config_swipe_up).isLocked());
    }

    @Test
    public void pointsUnlockTheirTiersAndADropRelocksTheHighest() {
        open(0, 0);
        // At 60 points the header shows 60, and the console style, font and keyboard height rows
        // open while the password row stays locked. Dropping to 10 relocks keyboard height but
        // keeps font open.
        EventBus.getDefault().post(new PointsChangedEvent(60));
        assertEquals("60", ((TextView) activity.findViewById(R.id.agent_points_tv)).getText().toString());
        assertFalse(item(R.string.title_config_console_style).isLocked());
        assertFalse(item(R.string.title_config_font).isLocked());
        assertFalse(item(R.string.title_config_keyboard_height).isLocked());
        assertTrue(item(R.string.title_config_pwd_enabled).isLocked());
        EventBus.getDefault().post(new PointsChangedEvent(10));
        assertTrue(item(R.string.title_config_keyboard_height).isLocked());
        assertFalse(item(R.string.title_config_font).isLocked());
    }

    @Test
    public void consoleStyleAddsItsColourRowsOnlyForStyleOneAndRestartsTheLauncherOnBack() {
        // Starting from style 0, style 2 adds no rows. Style 1 inserts the console bar colour row
        // right after the style row, and going back to 2 removes it, returning to the original
        // size.
        configs.setConsoleStyle(0);
        open(0, 20);
        int next = row(R.string.title_config_console_style) + 1;
        int size = fragment.adapter.getData().size();
        choose(R.string.title_config_console_style, 2);
        assertEquals(size, fragment.adapter.getData().size());
        choose(R.string.title_config_console_style, 1);
        assertEquals(next, row(R.string.title_config_console_bar_color));
        choose(R.string.title_config_console_style, 2);
        assertEquals(size, fragment.adapter.getData().size());
        assertEquals(-1, row(R.string.title_config_console_bar_color));
        // Leaving after a style change is expected to post a RestartEvent.
        activity.onBackPressed();
        assertNotNull(events.last(RestartEvent.class));
    }

    @Test
    public void thePasswordLockAsksForAPasswordAndClearsItWhenOff() {
        // Enabling the lock with 100 points asks for a password and stores it, after which
        // auto-lock sits two rows below the lock row. Tapping again clears the password and
        // removes the password row.
        open(0, 100);
        tap(R.string.title_config_pwd_enabled);
        type("1234");
        assertEquals("1234", configs.getPwd());
        assertEquals(row(R.string.title_config_pwd_enabled) + 2, row(R.string.title_config_user_auto_lock));
        tap(R.string.title_config_pwd_enabled);
        assertEquals("", configs.getPwd());
        assertEquals(-1, row(R.string.title_config_user_pwd));
    }

    @Test
    public void theWhiteListListsMessengersAndAddsInstalledPackages() throws Exception {
        // Installs two packages for the whitelist dialog; com.missing stays uninstalled.
        for (String pkg : new String[]{"com.whatsapp", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        open(0, 0);
        tap(R.string.title_config_notification_whitelist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Touching the first row adds com.whatsapp to the whitelist.
        touch(list, 0);
        assertEquals("com.whatsapp", configs.getNotificationWhiteList());
        dialog.findViewById(R.id.btn_add).performClick();
        // Of the two ';'-separated names typed, only the installed one is appended, and the toast
        // reports 1 added.
        type("com.example.chat;com.missing");
        assertEquals("com.whatsapp;com.example.chat", configs.getNotificationWhiteList());
        assertEquals(app.getString(R.string.added_to_notification_whitelist, 1), ShadowToast.getTextOfLatestToast());
        // The WhiteListChangedEvent is checked after the dialog is dismissed and the looper idled.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertNotNull(events.last(WhiteListChangedEvent.class));
    }

    @Test
    public void premiumOpensStartUpPluginsAndIconPacks() {
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.icons";
        pack.activityInfo.name = "Icons";
        pack.activityInfo.nonLocalizedLabel = "Neon";
        pack.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        pack.activityInfo.applicationInfo.packageName = "com.example.icons";
        // Registers an icon pack that answers the org.adw.launcher.THEMES intent; option 1 of the
        // icon pack list then selects it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        new PremiumStore(app).setPremium(true);
        open(0, 0);
        tap(R.string.title_config_startup_items);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Touching position 1 of the start-up grid stores "2".
        touch(grid, 1);
        assertEquals("2", configs.getStartUpItems());

        // With premium on, the icon pack row sits right below dock style.
        assertEquals(row(R.string.title_config_dock_style) + 1, row(R.string.title_config_icon_pack));
        choose(R.string.title_config_icon_pack, 1);
        assertEquals("com.example.icons", configs.getIconPack());
        assertNotNull(events.last(IconPackChangedEvent.class));
    }

    @Test
    public void themesInTheStripApplyWithPointsButStayLockedWithout() throws Exception {
        // Saves a theme for this package whose config sets the init text to "Wake up".
        Theme2 theme = new Theme2();
        theme.name = "Matrix";
        theme.packageName = app.getPackageName();
        theme.lastUpdateTime = 1;
        theme.config = new JSONObject().put("initText", "Wake up").toString();
        theme.save();
        open(0, 0);
        RecyclerView strip = activity.findViewById(R.id.themesRv);
        // Without points the touch does nothing: the screen stays open and the init text is
        // unchanged.
        touch(strip, 0);
        assertFalse(activity.isFinishing());
        assertFalse("Wake up".equals(configs.getInitText()));

        // The 50 points stay in the store, so the rebuilt screen applies the theme on the same
        // touch and then finishes.
        new PremiumStore(app).addPoints(50);
        // The old activity is torn down before open launches and builds a new one.
        screen.pause().stop().destroy();
        open(0, 0);
        strip = activity.findViewById(R.id.themesRv);
        touch(strip, 0);
        assertEquals("Wake up", configs.getInitText());
        assertTrue(activity.isFinishing());
    }

    /**
     * Saves a Users row to obtain a server id, then signs in locally with that id, invitation code
     * c-42 and the given configs string.
     */
    private UserInfo signIn(String configs) {
        LCObject row = new LCObject();
        row.setName("Users");
        row.put("name", "Ann");
        row.save(RedeemPremiumManagerTest.SAVED);
        UserInfo user = new UserInfo(row.getObjectId(), "ann@example.com", "Ann", "");
        user.invitationCode = "c-42";
        user.configs = configs;
        new UserManager(app).login(user);
        return user;
    }

    @Test
    public void settingsSyncToTheAccountAndImportOnlyThisAppsEntry() throws Exception {
        // The account's configs hold only another package's entry, so importing finds nothing for
        // this app.
        UserInfo user = signIn(new JSONObject().put("com.other", new JSONObject().put("initText", "x")).toString());
        open(0, 0);
        tap(R.string.title_config_import);
        assertEquals(app.getString(R.string.no_configs_available), ShadowToast.getTextOfLatestToast());

        configs.setInitText("Hello");
        // Sync records a sync time, stores this app's settings under its package name, keeps other
        // packages' entries and writes the same string to the Users row.
        tap(R.string.title_config_sync_configs);
        assertTrue(configs.getLastSyncTime() > 0);
        String saved = new UserManager(app).getUser().configs;
        assertEquals("Hello", new JSONObject(saved).getJSONObject(app.getPackageName()).getString("initText"));
        assertTrue(new JSONObject(saved).has("com.other"));
        assertEquals(saved, RedeemPremiumManagerTest.rows("Users", "objectId", user.id).get(0).getString("configs"));

        // Changing the text and then importing restores the synced "Hello", posts a RestartEvent
        // with action 0 and finishes the screen.
        configs.setInitText("Changed");
        tap(R.string.title_config_import);
        assertEquals("Hello", configs.getInitText());
        assertEquals(0, events.last(RestartEvent.class).action);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importingUnparseableConfigsSaysThereAreNone() {
        // A configs string that isn't JSON produces the same no-configs toast.
        signIn("not configs");
        open(0, 0);
        tap(R.string.title_config_import);
        assertEquals(app.getString(R.string.no_configs_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountRowsCopyTheCodeShareTheNameCardRedeemAndUninstall() throws Exception {
        // FileProvider keeps the paths of the first test's data folder; this test has its own.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Signs in with no configs; the invitation code c-42 is what the first row copies.
        signIn(null);
        open(0, 0);
        // The invitation code row copies c-42, share starts a chooser, redeem opens the redeem
        // dialog, and uninstall starts ACTION_DELETE for package:<this app>.
        tap(R.string.invitation_code);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("c-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(R.string.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        tap(R.string.redeem);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.redeem_code_input));

        tap(R.string.uninstall);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
    }

    @Test
    public void leavingAfterAChangeKeepsTheOpeningSettingsAsTheRestorePoint() {
        open(0, 20);
        // The JSON built when the screen opened is captured before anything changes.
        String opening = fragment.buildConfigJson();
        tap(R.string.title_config_init_text);
        type("Changed");
        // Pausing after a change must save the opening JSON, not the changed one, as restore_theme
        // in the internal_configs_<package> preferences.
        screen.pause();
        assertEquals(opening, app.getSharedPreferences("internal_configs_" + app.getPackageName(), 0)
                .getString("restore_theme", null));
    }

    // What the settings opened from Home change reaches the running launcher.

    @Test
    public void settingsOpenedFromHomeShowEveryGroupAndTitledRows() {
        // Settings opened from Home are expected to include the colour, result view, font, dock
        // and swipe keyboard rows.
        openFromHome(0);
        for (int title : new int[]{R.string.title_config_theme_color, R.string.title_config_result_view_style,
                R.string.title_config_font, R.string.title_config_dock_style, R.string.title_config_swipe_keyboard}) {
            assertTrue(row(title) >= 0);
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The same scroll, measure and layout as tap binds the invitation code row so its title
        // can be read.
        list.scrollToPosition(row(R.string.invitation_code));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View code = list.findViewHolderForAdapterPosition(row(R.string.invitation_code)).itemView;
        assertEquals("Invitation code", ((TextView) code.findViewById(R.id.config_title)).getText().toString());
    }

    @Test
    public void keyboardRowsChangeTheKeysAtOnceAndAfterARestart() throws Exception {
        A3isTerminalHome launcher = openFromHome(100);
        // Starts from whatever the current symbols setting is; the "1" key exists only while
        // symbols are displayed.
        boolean symbols = configs.displaySymbols();
        assertEquals(symbols, key(launcher, "1") != null);
        tap(R.string.title_config_keyboard_display_symbols);
        assertEquals(!symbols, key(launcher, "1") != null);
        // Height option 2 gives key rows a 56 px height, and vibrate option 2 vibrates for 60 ms
        // on a key press.
        choose(R.string.title_config_keyboard_height, 2);
        assertEquals(56, ((View) key(launcher, "q").getParent()).getLayoutParams().height);
        choose(R.string.title_config_keyboard_vibrate, 2);
        key(launcher, "q").performClick();
        assertEquals(60, shadowOf((Vibrator) launcher.that.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // After destroy and a fresh start, both the symbols and the height choices persist.
        Hosted.destroy();
        launcher = Hosted.start();
        assertEquals(!symbols, key(launcher, "1") != null);
        assertEquals(56, ((View) key(launcher, "q").getParent()).getLayoutParams().height);
        // Importing a keyboardBackground colour repaints the background two levels above a key on
        // the running launcher at once.
        ConfigImporter.importJson(app, new JSONObject().put("keyboardBackground", 0xFF123456), "");
        assertEquals(0xFF123456, ((ColorDrawable) ((View) key(launcher, "q").getParent().getParent()).getBackground()).getColor());
    }

    @Test
    public void theContactsRowTakesContactsOutOfTheResultsUntilItIsOnAgain() {
        // Installs the test contacts provider and permissions so a search for alice finds one
        // contact.
        Robolectric.setupContentProvider(ContactPipeTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CALL_PHONE");
        A3isTerminalHome launcher = openFromHome(0);
        assertEquals(1, ((PipeManager) launcher.getPipeManager()).search("alice").size());
        // Tapping the contacts row removes contacts from the running launcher's search. The
        // setting persists after a restart, and a second tap brings them back.
        tap(R.string.title_config_result_contact);
        assertTrue(((PipeManager) launcher.getPipeManager()).search("alice").isEmpty());

        Hosted.destroy();
        launcher = openFromHome(0);
        assertTrue(((PipeManager) launcher.getPipeManager()).search("alice").isEmpty());
        tap(R.string.title_config_result_contact);
        assertEquals(1, ((PipeManager) launcher.getPipeManager()).search("alice").size());
    }

    @Test
    public void theTextSizeRowOpensOnTheConsolesSizeWhichStaysAfterARestart() {
        A3isTerminalHome launcher = openFromHome(100);
        // The row value is in sp and the console's text size is in pixels, so the value times
        // scaledDensity must match the newest console row.
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(((TextView) Hosted.newestRow(launcher)).getTextSize(), Integer.parseInt(item(R.string.title_config_text_size).getStr()) * sp, 0.01);
        tap(R.string.title_config_text_size);
        ((NumberPicker) dialog().findViewById(R.id.wheelPicker)).setValue(4);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Hosted.destroy();
        assertEquals(9 * sp, ((TextView) Hosted.newestRow(Hosted.start())).getTextSize(), 0.01);
    }

    private static int consoleBackground(A3isTerminalHome launcher) {
        // Colour of the first child of the console container, which the background row paints.
        return ((ColorDrawable) ((ViewGroup) launcher.findViewById(R.id.console_container)).getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void theConsoleBackgroundStaysAfterARestartAndAConsoleStyleChange() {
        // Style 1 is set first because that style adds the console colour rows.
        configs.setConsoleStyle(1);
        A3isTerminalHome launcher = openFromHome(100);
        tap(R.string.title_config_console_background_color);
        type("#FF112233");
        assertEquals(0xFF112233, consoleBackground(launcher));

        Hosted.destroy();
        launcher = Hosted.start();
        assertEquals(0xFF112233, consoleBackground(launcher));
        // Posting the same style again must not reset the chosen background.
        EventBus.getDefault().post(new ConsoleStyleChangeEvent(1));
        assertEquals(0xFF112233, consoleBackground(launcher));
    }

    @Test
    public void swipingUpWithTheKeyboardSwipeOffListsTheAppsAndATapOpensOne() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        new PremiumStore(app).setPremium(true);
        A3isTerminalHome launcher = openFromHome(0);
        // Tapping swipe keyboard turns it off. With the input method hidden, a fling with y
        // velocity 6000 on the console lists the apps, and tapping WhatsApp starts its package.
        tap(R.string.title_config_swipe_keyboard);
        launcher.hideInputMethod(true);
        RecyclerView console = launcher.that.getWindow().getDecorView().findViewWithTag("displayView");
        console.getOnFlingListener().onFling(0, 6000);
        A3isTerminalHomeTest.layout(launcher);
        Hosted.find(launcher.findViewById(R.id.input_result_container), "WhatsApp").performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theNotificationStyleRowRestylesTheNotificationsInTheConsolesFont() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        configs.setFeedEnabled(true);
        configs.addToNotificationWhiteList("com.whatsapp");
        new PremiumStore(app).setPremium(true);
        A3isTerminalHome launcher = openFromHome(0);
        // Posts a WhatsApp notification from Bob. In style 0 the row reads "WhatsApp: hh:mm:ss Bob
        // hello" in the console typeface, and style 1 puts a line break after the app name.
        A3isTerminalHomeTest.post(Robolectric.setupService(NotificationService.class), "com.whatsapp", "Bob", "hello");
        TextView row = (TextView) Hosted.newestRow(launcher);
        assertTrue(row.getText().toString().matches("WhatsApp: \\d\\d:\\d\\d:\\d\\d Bob hello"));
        assertEquals(launcher.getTypeface(), row.getTypeface());
        choose(R.string.title_config_notification_style, 1);
        assertTrue(((TextView) Hosted.newestRow(launcher)).getText().toString().matches("WhatsApp\n\\d\\d:\\d\\d:\\d\\d Bob hello"));
    }

    @Test
    public void thePasswordLockLocksTheConsoleAtStartAndWhenTheScreenTurnsOff() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        openFromHome(100);
        tap(R.string.title_config_pwd_enabled);
        type("1234");
        // Auto-lock option 1 makes a screen-off broadcast lock the console.
        choose(R.string.title_config_user_auto_lock, 1);

        Hosted.destroy();
        A3isTerminalHome launcher = Hosted.start();
        assertEquals("password:", ConsoleTest.shown(launcher, R.id.indicator));
        // While locked, typed letters show as asterisks and the app drawer lists nothing. A wrong
        // entry prints "Wrong password" and keeps the password prompt.
        ConsoleTest.press(launcher, "w", "h", "a");
        assertEquals("***", ConsoleTest.shown(launcher, R.id.inputDisplay).replace("_", ""));
        launcher.openAppDrawer();
        assertTrue(ConsoleTest.results(launcher).isEmpty());
        ConsoleTest.press(launcher, KeyboardIOHelper.KEY_ENTER);
        assertEquals("Wrong password", launcher.getLastInput(0));
        assertEquals("password:", ConsoleTest.shown(launcher, R.id.indicator));
        // After the keys 123, 1, 2, 3, 4 and enter, a 250 ms idle lets the prompt change to <user
        // name>:~.
        ConsoleTest.press(launcher, "123", "1", "2", "3", "4", KeyboardIOHelper.KEY_ENTER);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(configs.getUserName() + ":~", ConsoleTest.shown(launcher, R.id.indicator));
        // Once unlocked, typed letters show as themselves and searches list apps again.
        ConsoleTest.press(launcher, "ABC", "w", "h", "a");
        assertEquals("wha", ConsoleTest.shown(launcher, R.id.inputDisplay).replace("_", ""));
        assertTrue(listsWhatsApp(launcher));
        ConsoleTest.press(launcher, KeyboardIOHelper.KEY_DELETE, KeyboardIOHelper.KEY_DELETE, KeyboardIOHelper.KEY_DELETE);

        // Screen off locks the console again, and after setLockWhenOff(0) it no longer does.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals("password:", ConsoleTest.shown(launcher, R.id.indicator));
        ConsoleTest.press(launcher, "123", "1", "2", "3", "4", KeyboardIOHelper.KEY_ENTER);
        configs.setLockWhenOff(0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(configs.getUserName() + ":~", ConsoleTest.shown(launcher, R.id.indicator));
    }

    /**
     * True when any current result is displayed as WhatsApp.
     */
    private static boolean listsWhatsApp(A3isTerminalHome launcher) {
        for (Pipe pipe : ConsoleTest.results(launcher)) if ("WhatsApp".equals(pipe.getDisplayName())) return true;
        return false;
    }

    @Test
    public void resultDisplayOnEmptyListsEveryAppWhileNothingIsTyped() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        A3isTerminalHome launcher = openFromHome(0);
        // By default nothing is listed before typing. Option 1 lists every app while the input is
        // empty; typing unmatched text hides them, and deleting it restores them. The list also
        // returns after enter and after a restart.
        assertTrue(ConsoleTest.results(launcher).isEmpty());
        choose(R.string.title_config_result_display_on_empty, 1);
        assertTrue(listsWhatsApp(launcher));
        ConsoleTest.press(launcher, "z", "z");
        assertTrue(ConsoleTest.results(launcher).isEmpty());
        ConsoleTest.press(launcher, KeyboardIOHelper.KEY_DELETE, KeyboardIOHelper.KEY_DELETE);
        assertTrue(listsWhatsApp(launcher));
        ConsoleTest.press(launcher, "w", "h", "a", KeyboardIOHelper.KEY_ENTER);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(listsWhatsApp(launcher));

        Hosted.destroy();
        assertTrue(listsWhatsApp(Hosted.start()));
    }

    /** Types text on the launcher's keys, gives the colour of the result named name, then deletes the text. */
    private static int typedColour(A3isTerminalHome launcher, String text, String name) {
        // split("") gives one key per character, so "wh" presses w then h. The text is deleted
        // afterwards so that each call starts from empty input.
        ConsoleTest.press(launcher, text.split(""));
        A3isTerminalHomeTest.layout(launcher);
        int colour = ((TextView) Hosted.find(launcher.findViewById(R.id.input_result_container), name)).getCurrentTextColor();
        for (char c : text.toCharArray()) ConsoleTest.press(launcher, KeyboardIOHelper.KEY_DELETE);
        return colour;
    }

    @Test
    public void typedResultsShowInTheColourOfTheirKindAndAChangedAppColourStays() {
        Robolectric.setupContentProvider(ContactPipeTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        new PremiumStore(app).setPremium(true);
        A3isTerminalHome launcher = openFromHome(0);
        // By default apps show in 0xFF00FF00 and contacts in 0xFFFFFF00. A new app colour applies
        // at once and still holds after a restart.
        assertEquals(0xFF00FF00, typedColour(launcher, "wh", "WhatsApp"));
        assertEquals(0xFFFFFF00, typedColour(launcher, "ali", "Alice Smith"));
        tap(R.string.title_config_text_color_app);
        type("#FF112233");
        assertEquals(0xFF112233, typedColour(launcher, "wh", "WhatsApp"));

        Hosted.destroy();
        assertEquals(0xFF112233, typedColour(Hosted.start(), "wh", "WhatsApp"));
    }

    @Test
    public void pluginsOffClosesThePluginWindowsAndKeepsTheStartUpPluginsShutUntilOnAgain() {
        // A start-up plugin opens one window. Turning plugins off closes it within a second and
        // keeps it closed after a restart until plugins are turned on again.
        configs.addStartUpItems(PluginList.CODING);
        A3isTerminalHome launcher = openFromHome(0);
        ViewGroup windows = launcher.findViewById(R.id.new_window_place_holder);
        assertEquals(1, windows.getChildCount());
        tap(R.string.title_config_plugins_enabled);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, windows.getChildCount());

        Hosted.destroy();
        windows = openFromHome(0).findViewById(R.id.new_window_place_holder);
        assertEquals(0, windows.getChildCount());
        tap(R.string.title_config_plugins_enabled);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, windows.getChildCount());
    }

    @Test
    public void theProfileRowAtTheTopOfTheAccountGroupOpensTheProfileScreen() {
        openFromHome(0);
        // The profile row sits right after the account header, and tapping it starts a
        // TerminalActivity hosting UserProfileFragment.
        assertEquals(row(R.string.account) + 1, row(R.string.profile));
        tap(R.string.profile);
        TerminalActivity profile = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfileFragment);
    }
}
