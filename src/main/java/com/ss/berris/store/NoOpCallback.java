/*
 * Supplies one shared callback that accepts a status and does nothing, so a holder such as
 * EarnPointDialog can invoke its callback without checking for null.
 */
package com.ss.berris.store;

import indi.shinado.piping.bridge.IConfigBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default status callback that ignores the status.
final class NoOpCallback extends Lambda implements Function1 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(1);
    }

    public final void onStatus(IConfigBridge.Status it) {
    }

    @Override
    public Object invoke(Object o) {
        onStatus((IConfigBridge.Status) o);
        return Unit.INSTANCE;
    }
}
