/*
 * Robolectric tests of the launcher home started through Hosted. They cover the launch theme on
 * first start, console font, colour and style changes sent over EventBus, start-up plugin windows,
 * the keyboard colour by locale, and the side folder of docked pipes. They also cover typed
 * commands, URLs, fling gestures, icon packs, and notification and push rows in the console.
 * InternalConfigs stores settings for the app, so values set before Hosted.start shape that start
 * and last across restarts within a test. Helpers search views recursively and lay the decor view
 * out at 1080x1920 so RecyclerViews bind rows.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.sword.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.ss.aris.ThemeData;
import com.iconpack.core.IconPackChangedEvent;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.events.TextColorEvent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.Hosted;
import com.ss.arison.StartPipeEvent;
import com.ss.arison.display.DisplayAdapter;
import com.ss.arison.display.DisplayItem;
import com.ss.arison.events.ConsoleStyleChangeEvent;
import com.ss.arison.events.DockEvent;
import com.ss.arison.events.SidebarSizeEvent;
import com.ss.arison.events.TypefaceEvent;
import com.ss.arison.pipes.coding.CodingView;
import com.ss.berris.news.WebviewActivity;
import com.google.firebase.messaging.RemoteMessage;

import fcm.FirebaseMessageHandleActivity;
import fcm.FirebaseMessageService;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.feed.NotificationService;
import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class A3isTerminalHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same settings the home uses, so tests preset values before starting and
     * check them afterwards.
     */
    private final InternalConfigs configs = new InternalConfigs(app);
    private A3isTerminalHome home;

    @After
    public void destroy() {
        // Each test ends with the home torn down so the next one starts a new one. Tests that
        // restart the home mid-test call destroy themselves first.
        Hosted.destroy();
    }

    private static void idle() {
        // Runs main looper tasks that fall due within the next 5 seconds, for changes the home
        // posts instead of applying at once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /**
     * Returns the first view of the given type in depth-first order, including the start view
     * itself, or null when none matches.
     */
    private View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the launcher's screen out, as a frame would. */
    public static void layout(A3isTerminalHome home) {
        View root = home.that.getWindow().getDecorView();
        // Exact measure specs force the full 1080x1920 size. Without this pass the side folder and
        // console lists have no view holders to query.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private RecyclerView sideFolder() {
        return home.findViewById(R.id.side_folder);
    }

    @SuppressWarnings("unchecked")
    private List<Pipe> folder() {
        // The side folder adapter holds Pipe items. getData returns the list it shows, so the size
        // and order seen here follow removes and drags.
        return ((BaseItemDraggableAdapter<Pipe, ?>) sideFolder().getAdapter()).getData();
    }

    @Test
    public void theFirstStartAppliesTheLaunchThemeAndBootsIntoThePrompt() {
        home = Hosted.start();
        // On first start the launch theme writes its defaults: ThemeData's init text, the
        // playfair.ttf font, a boot line starting "S.W.O.R.D." and the "aris:~" prompt, with the
        // title bar and input method showing.
        assertEquals(new ThemeData().getInitText(), configs.getInitText());
        assertEquals("playfair.ttf", configs.getTerminalTypeface(""));
        assertTrue(home.getLastInput(0).startsWith("S.W.O.R.D."));
        assertEquals("aris:~", home.getIndicatorTv().getText().toString());
        assertNotNull(home.findViewById(R.id.titlebar));
        assertTrue(home.isInputMethodShowing());
        Hosted.destroy();

        // A later start does not reapply the launch theme. The stored "Hi" survives and becomes
        // the first console line.
        configs.setInitText("Hi");
        home = Hosted.start();
        assertEquals("Hi", configs.getInitText());
        assertEquals("Hi", home.getLastInput(0));
    }

    @Test
    public void theConsoleStyleFontAndThemeColourChangeTheRunningConsole() {
        home = Hosted.start();
        Typeface font = home.getTypeface();
        // The new font is applied while the event is delivered, and the input display takes the
        // same Typeface instance as the console.
        EventBus.getDefault().post(new TypefaceEvent("playfair.ttf"));
        assertNotSame(font, home.getTypeface());
        assertEquals(home.getTypeface(), home.getInputDisplay().getTypeface());

        home.setupThemeColor(Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) home.findViewById(R.id.titlebar).getBackground()).getColor());

        // Style 0 is both stored and announced. The console is rebuilt without a title bar only
        // after the looper runs, hence the idle.
        configs.setConsoleStyle(0);
        EventBus.getDefault().post(new ConsoleStyleChangeEvent(0));
        idle();
        assertNull(home.findViewById(R.id.titlebar));
    }

    @Test
    public void startUpItemsAndScriptsOpenPluginsInWindows() {
        // Start-up item "2" makes the first start open a CodingView window in the window
        // placeholder.
        configs.setStartUpItems("2");
        configs.clearFirstTimeWith("launch_theme");
        home = Hosted.start();
        ViewGroup windows = home.findViewById(R.id.new_window_place_holder);
        assertNotNull(find(windows, CodingView.class));

        // A pipe URL event opens a further plugin window holding a LineChartView. Its dock entry
        // at index 0 shows the plugin_memory drawable.
        EventBus.getDefault().post(new StartPipeEvent("pipe://id=58/exe=?widgetId=1"));
        idle();
        assertNotNull(find(windows, LineChartView.class));
        ImageView icon = home.getWindowContainer().getChildAt(0).findViewById(R.id.item_dock_icon);
        assertEquals(R.drawable.plugin_memory, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFirstStartTakesTheProductKeyboardOnlyInItsLanguages() {
        // Red is preset, and under the French locale the first start leaves it. Under US after
        // reset, the first start sets the keyboard text to white.
        configs.setKeyboardTextColor(Color.RED);
        Locale.setDefault(Locale.FRANCE);
        home = Hosted.start();
        assertEquals(Color.RED, configs.getKeyboardTextColor(0));
        Hosted.destroy();

        // Clearing the settings makes the next Hosted.start count as a first start again.
        configs.reset();
        Locale.setDefault(Locale.US);
        home = Hosted.start();
        assertEquals(Color.WHITE, configs.getKeyboardTextColor(0));
    }

    @Test
    public void theSideFolderRunsRemovesReordersAndResizesTheDockedPipes() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        Apps.install(Apps.activity(), "com.instagram.android", "Instagram");
        home = Hosted.start();
        // With two apps installed the first start docks 2 pipes. The restart adds a third,
        // "Keyboard", at index 2.
        assertEquals(2, folder().size());
        Hosted.destroy();
        home = Hosted.start();
        assertEquals(3, folder().size());
        assertEquals("Keyboard", folder().get(2).getDisplayName());

        layout(home);
        RecyclerView.ViewHolder first = sideFolder().findViewHolderForAdapterPosition(0);
        String name = folder().get(0).getDisplayName();
        first.itemView.performClick();
        // A tap on row 0 launches the docked app. Either installed package begins with "com.", so
        // the check holds whatever the order.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getPackageName().startsWith("com."));

        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) sideFolder().getAdapter();
        RecyclerView.ViewHolder second = sideFolder().findViewHolderForAdapterPosition(1);
        // Dragging row 0 over row 1 swaps them, and the stored docked order in ScriptEntity
        // follows: the dragged name ends up at index 1.
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);
        assertEquals(name, ScriptEntity.getDocked().get(1).name);

        // The icon width is read before the size event. After SidebarSizeEvent(100) and a new
        // layout, it must be 2.5 times that width, within 2 pixels.
        float size = first.itemView.findViewById(R.id.folder_icon).getLayoutParams().width;
        EventBus.getDefault().post(new SidebarSizeEvent(100));
        layout(home);
        View icon = sideFolder().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_icon);
        assertEquals(size * 2.5f, icon.getLayoutParams().width, 2f);

        // Removing a pipe drops it both from the adapter (3 to 2) and from the stored docked
        // entries.
        home.removePipe(folder().get(0));
        assertEquals(2, folder().size());
        assertEquals(2, ScriptEntity.getDocked().size());

        // The second DockEvent flag decides the folder's visibility: false hides it with GONE,
        // true shows it again.
        EventBus.getDefault().post(new DockEvent(false, false));
        assertEquals(View.GONE, sideFolder().getVisibility());
        EventBus.getDefault().post(new DockEvent(false, true));
        assertEquals(View.VISIBLE, sideFolder().getVisibility());
    }

    @Test
    public void theSystemKeyboardTypesAndRunsACommand() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        home = Hosted.start();
        // Switching the input mode puts an EditText in the input container. Typing "what" and
        // sending the GO action launches WhatsApp, the app that name prefix matches.
        home.toggleIOMode();
        EditText field = (EditText) find(home.findViewById(R.id.input_result_container), EditText.class);
        field.setText("what");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void urlsOpenInTheBrowserAndTheHostGetsTheWallpaperView() {
        home = Hosted.start();
        // A URL opens WebviewActivity with the address in the "url" extra, and the view handed to
        // the host is the loading wallpaper view.
        home.start("https://example.org/");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/", intent.getStringExtra("url"));
        assertEquals(R.id.loading_wallpaper_view, home.getContentView().getId());
    }

    @Test
    public void swipesOnTheConsoleHideAndShowTheKeyboardWhileTheKeyboardSwipeIsOn() {
        home = Hosted.start();
        // The console list is found by its "displayView" tag. A negative vertical fling velocity
        // hides the input method and a positive one shows it. With the "keyboard" swipe off, the
        // upward fling no longer hides it.
        RecyclerView.OnFlingListener fling = ((RecyclerView) home.that.getWindow().getDecorView().findViewWithTag("displayView")).getOnFlingListener();
        fling.onFling(0, -6000);
        assertFalse(home.isInputMethodShowing());
        fling.onFling(0, 6000);
        assertTrue(home.isInputMethodShowing());
        configs.setSwipeEnabled("keyboard", false);
        fling.onFling(0, -6000);
        assertTrue(home.isInputMethodShowing());
    }

    /** An icon pack whose appfilter gives WhatsApp the drawable "wa". */
    private static Resources iconPack(Drawable wa) {
        Resources own = RuntimeEnvironment.getApplication().getResources();
        // Built over the app's own assets, metrics and configuration, so only the three overridden
        // lookups differ from the app's resources.
        return new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Ids: "appfilter" maps to 1 and "wa" to 2, and any other name gives 0.
                return name.equals("appfilter") ? 1 : name.equals("wa") ? 2 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    // The inline appfilter holds one item, mapping WhatsApp's Main component to
                    // the drawable named "wa". Any id returns this same document.
                    parser.setInput(new StringReader("<resources><item component=\"ComponentInfo{com.whatsapp/com.whatsapp.Main}\" drawable=\"wa\"/></resources>"));
                    // XmlResourceParser is an interface, so a dynamic proxy stands in for it. Each
                    // call is forwarded by reflection to the XmlPullParser that was set up above.
                    return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                            (proxy, method, args) -> method.invoke(parser, args));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public Drawable getDrawable(int id, Theme theme) {
                // Every drawable id resolves to the given drawable, so a test can check identity
                // with assertSame.
                return wa;
            }
        };
    }

    @Test
    public void aChosenIconPackDrawsTheDockedAppsIcons() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.pack";
        // The icon pack package is installed and its resources are registered under "com.pack" for
        // the package manager to return.
        shadowOf(app.getPackageManager()).installPackage(pack);
        Drawable wa = new ColorDrawable(Color.MAGENTA);
        ShadowPackageManager.resources.put("com.pack", iconPack(wa));
        home = Hosted.start();
        configs.setIconPack("com.pack");
        // The pack is chosen in settings first, and the event then makes the home reload docked
        // icons from it.
        EventBus.getDefault().post(new IconPackChangedEvent());
        layout(home);
        // The WhatsApp row is searched for because the dock order is not fixed. The loop ends at
        // the first match.
        int whatsApp = 0;
        while (!folder().get(whatsApp).getDisplayName().equals("WhatsApp")) whatsApp++;
        View icon = sideFolder().findViewHolderForAdapterPosition(whatsApp).itemView.findViewById(R.id.folder_icon);
        assertSame(wa, ((ImageView) icon).getDrawable());
    }

    @Test
    public void theDockBarAndConsoleFollowTheThemeAndConsoleColours() {
        home = Hosted.start();
        View dock = home.findViewById(R.id.dock_container);
        // The dock bar starts in the theme text colour. A THEME colour event repaints the bar, and
        // a TERMINAL_BACKGROUND event repaints the CardView that is the dock's first child.
        assertEquals(home.getThemeTextColor(), ((ColorDrawable) dock.findViewById(R.id.bar).getBackground()).getColor());
        EventBus.getDefault().post(new TextColorEvent(ITextureAris.ColorType.THEME, Color.RED));
        assertEquals(Color.RED, ((ColorDrawable) dock.findViewById(R.id.bar).getBackground()).getColor());
        EventBus.getDefault().post(new TextColorEvent(ITextureAris.ColorType.TERMINAL_BACKGROUND, Color.BLUE));
        assertEquals(Color.BLUE, ((CardView) ((ViewGroup) dock).getChildAt(0)).getCardBackgroundColor().getDefaultColor());
    }

    /** The rows of the console, newest last. */
    private List<DisplayItem> console() {
        RecyclerView list = home.that.getWindow().getDecorView().findViewWithTag("displayView");
        // The adapter's data is the live list of console rows, newest last.
        return ((DisplayAdapter) list.getAdapter()).getData();
    }

    private TextView newest() {
        // Takes the last row, which must hold a TextView. An empty console would fail on index -1.
        return (TextView) console().get(console().size() - 1).view;
    }

    public static void post(NotificationService listener, String packageName, String title, String text) {
        // Builds a notification on channel "chats" and hands it straight to the listener as id 1
        // from the given package, as the system would.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chats")
                .setContentTitle(title).setContentText(text).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));
    }

    @Test
    public void notificationsOfWhiteListedAppsShowInTheConsoleTheNewestInPlaceAndATapOpensTheApp() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        Apps.install(Apps.activity(), "com.instagram.android", "Instagram");
        configs.setFeedEnabled(true);
        configs.setNotificationClickSupported(true);
        configs.addToNotificationWhiteList("com.whatsapp");
        home = Hosted.start();
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        // The row count is the baseline. Instagram is not whitelisted and adds nothing. The two
        // WhatsApp posts add only one row because the newest replaces the earlier one in place.
        int rows = console().size();
        post(listener, "com.instagram.android", "Ann", "hi");
        assertEquals(rows, console().size());
        post(listener, "com.whatsapp", "Bob", "hello");
        post(listener, "com.whatsapp", "Bob", "are you there?");
        assertEquals(rows + 1, console().size());
        TextView row = (TextView) Hosted.newestRow(home);
        // Row format: app label, a time as hh:mm:ss, then sender and text.
        assertTrue(row.getText().toString().matches("WhatsApp: \\d\\d:\\d\\d:\\d\\d Bob are you there\\?"));
        row.performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // With click support turned off, the same row no longer starts any activity.
        configs.setNotificationClickSupported(false);
        row.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the feed disabled a new notification is ignored, and the newest row still ends with
        // the earlier text.
        configs.setFeedEnabled(false);
        post(listener, "com.whatsapp", "Bob", "bye");
        assertTrue(((TextView) Hosted.newestRow(home)).getText().toString().endsWith("are you there?"));
    }

    @Test
    public void aPushMessageShowsItsTitleAndContentAndATapOpensItsLink() {
        home = Hosted.start();
        Bundle data = new Bundle();
        data.putString("title", "Sale");
        data.putString("content", "themes half off");
        data.putString("link", "https://example.org/");
        // The message's data bundle carries title, content and link. The row shows "title:
        // content" once the looper runs.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage(data));
        idle();
        assertEquals("Sale: themes half off", newest().getText().toString());
        newest().performClick();
        Intent handle = shadowOf(app).getNextStartedActivity();
        assertEquals(FirebaseMessageHandleActivity.class.getName(), handle.getComponent().getClassName());
        // Tapping starts FirebaseMessageHandleActivity, and building that activity starts a view
        // of the link carried in the intent data.
        Robolectric.buildActivity(FirebaseMessageHandleActivity.class, handle).setup();
        assertEquals("https://example.org/", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
