package com.ss.arison;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.aris.open.widget.ArisWidget;
import com.ss.berris.IPremium;
import com.ss.berris.PurchaseManager;

import indi.shinado.piping.bridge.IConfigBridge;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The smallest launcher over TerminalNotificationLauncher, until the terminal home lands, run as
 * the host runs it (that is the host, mFrom not 0).
 */
public class TerminalLauncher extends TerminalNotificationLauncher {

    /** The host's part: premium (unpaid unless a test sets it), purchases, points, theme store. */
    public static class Host extends Activity implements IPremium, IConfigBridge {
        boolean premium = false;
        IConfigBridge.Status earnStatus = IConfigBridge.Status.NONE;
        final List<String> calls = new ArrayList<>();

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
    }

    Host host;
    /** Where windows minimise to, as the dock gives it; none unless a test sets one. */
    ViewGroup dock;

    /** Creates and resumes a launcher in a new host. */
    static TerminalLauncher start() {
        TerminalLauncher launcher = new TerminalLauncher();
        launcher.host = Robolectric.buildActivity(Host.class).setup().get();
        launcher.that = launcher.host;
        launcher.mFrom = 1;
        launcher.onCreate(null);
        launcher.onResume();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    @Override
    public ViewGroup getWindowContainer() {
        return dock;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_terminal);
    }

    @Override
    protected ArisWidget getArisWidget() {
        return null;
    }

    @Override
    protected void prepareAppResults() {
    }

    @Override
    public void start(String from) {
    }
}
