package com.ss.berris.store;

import android.app.Activity;

import indi.shinado.piping.bridge.IConfigBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Placeholder of the earn-points unlock dialog until the store issue brings back the first
 * commit's EarnPointDialog (pending/): no rewarded ad can be shown yet, so nothing is unlocked.
 */
public class EarnPointDialog {

    public EarnPointDialog(Activity activity, String from, String preview) {
    }

    public EarnPointDialog(Activity activity, String from, String preview, boolean applyNow) {
    }

    public void show(Function1<? super IConfigBridge.Status, Unit> callback) {
        start(callback);
    }

    public void start(Function1<? super IConfigBridge.Status, Unit> callback) {
        callback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
    }
}
