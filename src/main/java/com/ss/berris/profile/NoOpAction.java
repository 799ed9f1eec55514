/*
 * A shared zero-argument Kotlin function that returns Unit and does nothing, for when
 * ProfileDialog needs no follow-up.
 */
package com.ss.berris.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default action after an image is picked: nothing
final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        // Arity 0 matches the Function0 interface that Kotlin's Lambda base reports.
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
