/*
 * Shared one-argument callback that accepts a UserInfo and ignores it; after a login event is
 * handled, the manager resets its pending login callback to this instance, so later logins trigger
 * nothing.
 */
package com.ss.berris.accounts;

import indi.shinado.piping.account.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpLoginCallback extends Lambda implements Function1 {
    public static final NoOpLoginCallback INSTANCE;

    public void onUserReceived(UserInfo it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    public Object invoke(Object arg) {
        this.onUserReceived((UserInfo) arg);
        return Unit.INSTANCE;
    }


    NoOpLoginCallback() {
        super(1);
    }

    static {

        INSTANCE = new NoOpLoginCallback();
    }
}
