package com.ss.arison;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.berris.IPremium;
import com.ss.berris.PurchaseManager;

import indi.shinado.piping.bridge.IConfigBridge;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.ss.berris.home.Home;
import com.ss.terminal.A3isTerminalHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the terminal home started by Home, or run in a test host whose answers a test sets
 * (that is the host, mFrom not 0).
 */
public final class Hosted {

    /** The host's part: premium (unpaid unless a test sets it), purchases, points, theme store. */
    public static class Host extends Activity implements IPremium, IConfigBridge {
        public boolean premium = false;
        public IConfigBridge.Status earnStatus = IConfigBridge.Status.NONE;
        public final List<String> calls = new ArrayList<>();

        @Override
        public boolean isPremium() {
            return premium;
        }

        @Override
        public void requestPurchase(boolean quick, String type, Function1<? super PurchaseManager.PurchaseState, Unit> onUpdate) {
            calls.add("purchase " + type);
            onUpdate.invoke(premium ? PurchaseManager.PurchaseState.PURCHASED_VIP : PurchaseManager.PurchaseState.PURCHASE_CANCELLED);
        }

        @Override
        public void earnPoints(String from, String preview, boolean applyNow, Function1<? super IConfigBridge.Status, Unit> then) {
            calls.add("earn " + from + " " + preview);
            then.invoke(earnStatus);
        }

        @Override
        public void displayThemes(String from) {
            calls.add("themes " + from);
        }

        @Override
        public void store() {
        }

        @Override
        public void config() {
        }

        @Override
        public void start() {
        }

        @Override
        public void selectKeyboardStyle() {
        }
    }

    /** Creates and resumes the terminal home in a new host. */
    private static final List<ActivityController<Home>> homes = new ArrayList<>();

    /** Starts Home from the manifest's launcher entry and gives its terminal launcher, booted. */
    public static A3isTerminalHome start() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        homes.add(home);
        // Boot types the init text and opens the console before the prompt takes input.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        return home.get().getMRemoteActivity();
    }

    /** Closes the Homes started, so that none hears a later test's events. */
    public static void destroy() {
        for (ActivityController<Home> home : homes) home.pause().stop().destroy();
        homes.clear();
    }

    /** Runs the terminal launcher in the test host, whose premium and bridge answers a test sets. */
    public static A3isTerminalHome startInTestHost() {
        A3isTerminalHome launcher = new A3isTerminalHome();
        launcher.that = Robolectric.buildActivity(Host.class).setup().get();
        launcher.mFrom = 1;
        launcher.onCreate(null);
        launcher.onResume();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        return launcher;
    }

    /** The view under view that shows the text (a key, a row), or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The console's newest row, drawn as the console draws it. */
    public static View newestRow(A3isTerminalHome launcher) {
        RecyclerView list = launcher.that.getWindow().getDecorView().findViewWithTag("displayView");
        RecyclerView.Adapter adapter = list.getAdapter();
        int newest = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(newest));
        adapter.bindViewHolder(row, newest);
        return row.itemView;
    }

    public static Host host(A3isTerminalHome launcher) {
        return (Host) launcher.that;
    }
}
