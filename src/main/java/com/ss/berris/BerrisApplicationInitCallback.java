/*
 * Kotlin zero-argument function object kept as a single shared instance; invoke runs the empty
 * execute and returns Unit.INSTANCE, the value a Kotlin Unit function must return.
 */
package com.ss.berris;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op callback handed to the ads initializer.
final class BerrisApplicationInitCallback extends Lambda implements Function0 {

    public static final BerrisApplicationInitCallback instance = new BerrisApplicationInitCallback();

    BerrisApplicationInitCallback() {
        super(0);
    }

    public final void execute() {

    }

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
