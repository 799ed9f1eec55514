package com.ss.arison;

import android.app.Activity;

import com.ss.berris.IPremium;
import com.ss.berris.PurchaseManager;

import indi.shinado.piping.bridge.IConfigBridge;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.ss.terminal.A3isTerminalHome;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the terminal home run as the host runs it (that is the host, mFrom not 0), with a
 * host that stands in for Home until it lands.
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
    public static A3isTerminalHome start() {
        A3isTerminalHome launcher = new A3isTerminalHome();
        launcher.that = Robolectric.buildActivity(Host.class).setup().get();
        launcher.mFrom = 1;
        launcher.onCreate(null);
        launcher.onResume();
        // Boot types the init text and opens the console before the prompt takes input.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        return launcher;
    }

    public static Host host(A3isTerminalHome launcher) {
        return (Host) launcher.that;
    }
}
