/*
 * Tests the terminal launcher running in the test host from Hosted. It covers overlay windows
 * (placement, colours, close veto, dock, drag, locking), feed ads, theme and config previews, text
 * colours and the notification white list. Each test starts its own launcher with
 * Hosted.startInTestHost and drives it through public methods, clicks and raw touch events. It
 * then runs the main looper with idle() so posted work lands before the asserts. The host records
 * purchase, earn and theme requests in its calls list and answers from its premium and earnStatus
 * fields, which tests change midway. After each test the launcher is destroyed and the test leaves
 * the default EventBus.
 */
package com.ss.arison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.event.WhiteListChangedEvent;
import com.ss.arison.events.ConfigRefreshEvent;
import com.ss.arison.tutorial.BaseFeedAdLauncher;
import com.ss.arison.views.OverlayRelativeLayout;
import com.ss.berris.themes.Theme2;
import com.ss.berris.themes.ThemeApplier;
import com.ss.common.ads.Ad;

import galvinex.com.news.ads.interstitial.AdmobNativeAd;
import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.utils.DisplayUtil;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.ss.terminal.A3isTerminalHome;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TerminalLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences under the package-derived name that tests seed before starting the launcher, so
     * the values written here (an ad campaign time, the notification white list) are in place when
     * it starts.
     */
    private final SharedPreferences settings = app.getSharedPreferences("internal_configs_" + app.getPackageName(), Context.MODE_PRIVATE);
    /**
     * Input method values taken from each ConfigRefreshEvent; filled only while this test object
     * is registered, which only the locked keyboard test does.
     */
    private final List<Object> events = new ArrayList<>();
    private A3isTerminalHome launcher;
    /**
     * What the shared callback answers when a window's close button is pressed; false keeps the
     * window open.
     */
    private boolean allowClose = true;

    /**
     * Passed to every overlay opened here; focus changes are ignored and closing defers to
     * allowClose.
     */
    private final AdvanceConsole.ViewEventCallback callback = new AdvanceConsole.ViewEventCallback() {
        public void onFocusChange(boolean isFocused) {
        }

        public boolean onViewClosed() {
            return allowClose;
        }
    };

    @After
    public void destroy() {
        // Null when a test failed before starting a launcher, so there is nothing to destroy.
        if (launcher != null) launcher.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached only after register(this); records the input method of each config refresh.
     */
    @Subscribe
    public void onEvent(ConfigRefreshEvent event) {
        events.add(event.getInputMethod());
    }

    /**
     * Advances the main looper by one second so clicks, posted runnables and anything delayed
     * under a second take effect before asserting.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private ViewGroup windows() {
        return launcher.findViewById(R.id.new_window_place_holder);
    }

    private ViewGroup previews() {
        return launcher.findViewById(R.id.theme_preview_container);
    }

    /**
     * Opens a 300 by 200 overlay around a plain TextView and returns the window added last to the
     * placeholder, which is the one just opened.
     */
    private View open(Pipe pipe) {
        launcher.displayOverlay(new TextView(Hosted.host(launcher)), pipe, 300, 200, callback);
        idle();
        return windows().getChildAt(windows().getChildCount() - 1);
    }

    /**
     * Clicks the view with that id under parent, then runs the looper so the click's effects can
     * be checked.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    @Test
    public void aWindowOpensAtTheRightEdgeInTheConfiguredColoursWithItsTitle() {
        // Set before start so the new window's bar is drawn in this colour.
        new InternalConfigs(app).setTextColor(ColorType.TERMINAL_BAR, Color.BLUE);
        launcher = Hosted.startInTestHost();
        TextView content = new TextView(Hosted.host(launcher));
        launcher.displayOverlay(content, new Pipe(7), 300, 200, callback);
        idle();
        View window = windows().getChildAt(0);
        assertSame(content, ((ViewGroup) window.findViewById(R.id.content)).getChildAt(0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) window.getLayoutParams();
        // The width is given in dp and stored in pixels, so 300 goes through dip2px.
        assertEquals(DisplayUtil.dip2px(app, 300), params.width);
        // The left margin puts the window flush with the placeholder's right edge: placeholder
        // width minus window width.
        assertEquals(windows().getWidth() - params.width, params.leftMargin);
        assertEquals(Color.BLUE, ((ColorDrawable) window.findViewById(R.id.bar).getBackground()).getColor());
        ((OverlayRelativeLayout) window).addTitleBar(0, "Clock");
        assertEquals("Clock", ((TextView) window.findViewById(R.id.window_title)).getText().toString());
    }

    /**
     * Covers the MATCH_PARENT width, which is -1.
     */
    @Test
    public void aWindowAsWideAsThePlaceholderOpensOnScreen() {
        launcher = Hosted.startInTestHost();
        launcher.displayOverlay(new TextView(Hosted.host(launcher)), null, RelativeLayout.LayoutParams.MATCH_PARENT, 200, callback);
        idle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) windows().getChildAt(0).getLayoutParams();
        // With the right-edge rule, width minus -1 would push the window off screen; instead it
        // gets a left margin of 30 dp.
        assertEquals(DisplayUtil.dip2px(app, 30), params.leftMargin);
    }

    @Test
    public void aWindowClosesUnlessItsCallbackVetoes() {
        launcher = Hosted.startInTestHost();
        View window = open(new Pipe(7));
        allowClose = false;
        // The callback answers false, so the window stays in the placeholder.
        click(window, R.id.btn_close);
        assertEquals(1, windows().getChildCount());
        allowClose = true;
        // Now the callback allows it and the window is removed.
        click(window, R.id.btn_close);
        assertEquals(0, windows().getChildCount());
    }

    @Test
    public void aWindowMinimisesIntoItsDockItemAndATapRestoresIt() {
        launcher = Hosted.startInTestHost();
        ViewGroup dock = launcher.getWindowContainer();
        Pipe pipe = new Pipe(7);
        View window = open(pipe);
        // The dock gets an item per window, tagged with the window's pipe.
        assertSame(pipe, dock.getChildAt(0).getTag());
        click(window, R.id.btn_minimal);
        assertEquals(View.GONE, window.getVisibility());
        dock.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, window.getVisibility());
        // After the tap and a second of looper time, the window is shown again at full opacity.
        assertEquals(1f, window.getAlpha(), 0f);
        click(window, R.id.btn_close);
        // Closing the window also removes its dock item.
        assertEquals(0, dock.getChildCount());
    }

    @Test
    public void aWindowIsFoundByItsPipeAndRemovedByItsContent() {
        launcher = Hosted.startInTestHost();
        Pipe pipe = new Pipe(7);
        View content = ((ViewGroup) open(pipe).findViewById(R.id.content)).getChildAt(0);
        assertSame(content, launcher.getOverlayByPipe(pipe));
        // A different Pipe object with the same number 7 is not matched, only the instance the
        // window was opened with.
        assertNull(launcher.getOverlayByPipe(new Pipe(7)));
        launcher.removeOverlay(content);
        assertEquals(0, windows().getChildCount());
    }

    @Test
    public void theTitleBarDragsAWindowWhichStaysWhereDropped() {
        launcher = Hosted.startInTestHost();
        View window = open(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) window.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        int[] xy = new int[2];
        windows().getLocationOnScreen(xy);
        // Screen coordinates 5 px inside the window's top-left corner: the placeholder's screen
        // position plus the window's offset within it.
        float x = xy[0] + window.getLeft() + 5, y = xy[1] + window.getTop() + 5;
        View bar = window.findViewById(R.id.bar);
        // A down, a move by (-40, +60) and an up, all sent to the title bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 40, y + 60, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - 40, y + 60, 0));
        idle();
        // Both margins shift by the drag delta, and after layout the window's left edge matches,
        // so it stays where it was dropped.
        assertEquals(left - 40, params.leftMargin);
        assertEquals(top + 60, params.topMargin);
        assertEquals(left - 40, window.getLeft());
    }

    @Test
    public void windowsOfPipesLockFromTheThirdResumeUntilTheUserIsPremium() {
        launcher = Hosted.startInTestHost();
        // The window for pipe 58 can be locked; the one opened without a pipe never gets a lock
        // layer.
        View widget = open(new Pipe(58));
        View ad = open(null);
        // Start already resumed once, so this is the second resume and the content layout still
        // has only its own child.
        launcher.onResume();
        ViewGroup lockable = widget.findViewById(R.id.contentLayout);
        assertEquals(1, lockable.getChildCount());
        // On the third resume a second child, the lock cover titled LOCKED, is added over the
        // widget.
        launcher.onResume();
        idle();
        assertEquals(2, lockable.getChildCount());
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.contentLayout)).getChildCount());
        assertEquals("LOCKED", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        assertEquals(1f, widget.findViewById(R.id.text_layout).getAlpha(), 0f);

        // Tapping the lock while not premium asks the host for the lockWidget purchase; the host
        // answers cancelled, so the lock stays.
        click(widget, R.id.text_area);
        assertEquals(List.of("purchase lockWidget"), Hosted.host(launcher).calls);
        assertEquals(2, lockable.getChildCount());
        Hosted.host(launcher).premium = true;
        // Now the host answers purchased and the lock cover is removed; a further resume does not
        // add it back.
        click(widget, R.id.text_area);
        assertEquals(1, lockable.getChildCount());
        launcher.onResume();
        assertEquals(1, lockable.getChildCount());
    }

    /**
     * Messages logged under the Analytics tag that start with AdLogs, in logged order.
     */
    private static List<String> adLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("AdLogs")) logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void aFeedAdIsRequestedOnResumeAndItsNoFillOpensNoWindowNorBlocksTheNext() {
        // Seeds a campaign time for ad space 3 before start, so a resume requests a feed ad.
        settings.edit().putLong("campaign_time_ad_space_3", 1L).apply();
        ShadowLog.clear();
        launcher = Hosted.startInTestHost();
        // The resume during start logs trigger, load and space 3, and no ad arrives, so no window
        // opens.
        assertEquals(List.of("AdLogs: resume=trigger", "AdLogs: resume=load", "AdLogs: resume=3"), adLogs());
        assertEquals(0, windows().getChildCount());
        launcher.onResume();
        idle();
        // Three more logs (six in all) show the unfilled request did not block the next resume
        // from asking again.
        assertEquals(6, adLogs().size());
        Hosted.host(launcher).premium = true;
        launcher.onResume();
        idle();
        // A premium user's resume logs nothing new.
        assertEquals(6, adLogs().size());
    }

    @Test
    public void closingAFeedAdAsksForThePurchaseAtMostOnceAnHour() throws Exception {
        launcher = Hosted.startInTestHost();
        // displayFeedAd is not public, so it is reached by reflection to show a hand-built ad in
        // slot 3.
        Method display = BaseFeedAdLauncher.class.getDeclaredMethod("displayFeedAd", int.class, Ad.class);
        display.setAccessible(true);
        // Two rounds of showing and closing an ad; both closes fall within the same hour.
        for (int i = 0; i < 2; i++) {
            // An ad as the network would hand it over; the stand-in network never fills.
            AdmobNativeAd nativeAd = new AdmobNativeAd();
            nativeAd.init(Hosted.host(launcher), "unit");
            // Gives the ad text fields and no icon.
            nativeAd.setNativeAd(new UnifiedNativeAd() {
                public String getAdvertiser() { return "Shop"; }
                public String getBody() { return "All half price"; }
                public String getCallToAction() { return "Buy"; }
                public String getHeadline() { return "Big sale"; }
                public NativeAd.Image getIcon() { return null; }
                public void destroy() { }
            });
            display.invoke(launcher, 3, new Ad(nativeAd));
            idle();
            click(windows().getChildAt(0), R.id.btn_close);
            assertEquals(0, windows().getChildCount());
        }
        // Only the first close asked the host for the feedAd purchase.
        assertEquals(List.of("purchase feedAd"), Hosted.host(launcher).calls);
    }

    @Test
    public void aThemePreviewOffersUnlockingTheKeyboardToFreeUsersAndMoreThemesToPremiumOnes() {
        launcher = Hosted.startInTestHost();
        // A drawable result opens a theme preview in the preview container.
        launcher.onResult("drawable://1");
        click(previews(), R.id.btn_yes);
        // A free user's yes asks the host to earn points for applyKeyboard with the preview URI;
        // earnStatus is still NONE, so the preview stays and offers apply.
        assertEquals(List.of("earn applyKeyboard drawable://1"), Hosted.host(launcher).calls);
        assertNotNull(previews().findViewById(R.id.btn_apply));

        Hosted.host(launcher).premium = true;
        launcher.onResult("drawable://1");
        // For a premium user the preview offers more themes instead: the host shows themes from
        // tryMore and the preview closes.
        click(previews(), R.id.btn_more);
        assertEquals("themes tryMore", Hosted.host(launcher).calls.get(1));
        assertEquals(0, previews().getChildCount());
    }

    @Test
    public void aLockedThemeKeyboardIsKeptAsideTriedAndKeptOnceApplied() {
        Theme2 theme = new Theme2();
        // The background -16776961 is 0xFF0000FF, the same value as Color.BLUE checked below.
        theme.config = "{\"keyboardStyle\":3,\"keyboardBackground\":-16776961}";
        ThemeApplier.apply(app, theme);
        // Applying the theme does not make its keyboard style current.
        assertFalse(new InternalConfigs(app).getCurrentKeyboardStyle().contains("\"keyboardStyle\":3"));
        launcher = Hosted.startInTestHost();
        EventBus.getDefault().register(this);
        launcher.onResult("drawable://1");
        // No tries the kept-aside style: it becomes current, one config refresh with input method
        // 0 is posted, and the row holding the q key turns blue.
        click(previews(), R.id.btn_no);
        assertTrue(new InternalConfigs(app).getCurrentKeyboardStyle().contains("\"keyboardStyle\":3"));
        assertEquals(List.of(0), events);
        assertEquals(Color.BLUE, ((ColorDrawable) ((View) Hosted.find(launcher.findViewById(R.id.input_result_container), "q").getParent().getParent()).getBackground()).getColor());
        Hosted.host(launcher).earnStatus = IConfigBridge.Status.APPLIED;
        // With the host answering APPLIED, apply makes one earn request and the style stays
        // current.
        click(previews(), R.id.btn_apply);
        assertEquals(List.of("earn applyKeyboard drawable://1"), Hosted.host(launcher).calls);
        assertTrue(new InternalConfigs(app).getCurrentKeyboardStyle().contains("\"keyboardStyle\":3"));
    }

    @Test
    public void aConfigPreviewAppliesOnYesAndRestoresOnNoSkippingTheNextThemePreview() {
        launcher = Hosted.startInTestHost();
        int[] runs = {0, 0};
        // The first pass presses yes, the second no; each closes the preview.
        for (int button : new int[]{R.id.btn_yes, R.id.btn_no}) {
            launcher.showConfigPreviewOverlay(() -> {
                runs[0]++;
                return Unit.INSTANCE;
            }, () -> {
                runs[1]++;
                return Unit.INSTANCE;
            });
            click(previews(), button);
            assertEquals(0, previews().getChildCount());
        }
        // Yes ran the apply action once and no ran the restore action once.
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);
        launcher.onResult("drawable://1");
        // The first theme preview after a config preview is skipped; the next one shows.
        assertEquals(0, previews().getChildCount());
        launcher.onResult("drawable://1");
        assertEquals(1, previews().getChildCount());
    }

    @Test
    public void colourDefaultsGiveWayToTheColoursSetAndKept() {
        launcher = Hosted.startInTestHost();
        // Defaults when nothing is set: red for pipes, yellow for contacts, green for apps, white
        // for base text, and a span count of -1.
        assertEquals(Color.RED, launcher.getDefaultTextColor(ColorType.PIPE));
        assertEquals(Color.YELLOW, launcher.getDefaultTextColor(ColorType.CONTACT));
        assertEquals(Color.GREEN, launcher.getDefaultTextColor(ColorType.APP));
        assertEquals(Color.WHITE, launcher.getDefaultTextColor(ColorType.BASE));
        assertEquals(launcher.getDefaultTextColor(ColorType.THEME), launcher.getThemeTextColor());
        assertEquals(-1, launcher.getSpanCount());
        launcher.setTextColor(ColorType.THEME, Color.BLUE);
        launcher.setTextColor(Color.CYAN);
        assertEquals(Color.BLUE, launcher.getThemeTextColor());
        assertEquals(Color.CYAN, launcher.getTextColor());
        launcher.onDestroy();
        // A new launcher reads back the text colour set before, so it was kept across the restart.
        launcher = Hosted.startInTestHost();
        assertEquals(Color.CYAN, launcher.getTextColor());
    }

    @SuppressWarnings("unchecked")
    private List<String> whiteList() throws Exception {
        // The private list is declared on TerminalNotificationLauncher; field.get works because
        // the launcher is an instance of that class.
        Field field = TerminalNotificationLauncher.class.getDeclaredField("whiteList");
        field.setAccessible(true);
        return (List<String>) field.get(launcher);
    }

    @Test
    public void theNotificationWhiteListIsReadAtStartAndReplacedWhenItChanges() throws Exception {
        // Entries are split on semicolons with empty ones dropped, so "a;;b;" gives a and b.
        settings.edit().putString("notification_white_list", "a;;b;").apply();
        launcher = Hosted.startInTestHost();
        assertEquals(List.of("a", "b"), whiteList());
        settings.edit().putString("notification_white_list", "c").apply();
        // The event makes the launcher read the setting again and replace the list rather than add
        // to it.
        EventBus.getDefault().post(new WhiteListChangedEvent());
        assertEquals(List.of("c"), whiteList());
    }
}
