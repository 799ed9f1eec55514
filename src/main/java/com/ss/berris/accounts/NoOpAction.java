/*
 * Shared zero-argument action that does nothing and returns Unit, used as the default callback
 * when a code is redeemed without a follow-up.
 */
package com.ss.berris.accounts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE;

    public void doNothing() {
    }

    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }


    NoOpAction() {
        super(0);
    }

    static {

        INSTANCE = new NoOpAction();
    }
}
