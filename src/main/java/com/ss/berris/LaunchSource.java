/*
 * Immutable holder of a from string and an enabled flag; the one-argument constructor defaults
 * enabled to true.
 */
package com.ss.berris;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LaunchSource {

    private final String from;
    private final boolean enabled;

    public LaunchSource(String from, boolean enabled) {
        this.from = from;
        this.enabled = enabled;
    }

    public LaunchSource(String from) {
        this(from, true);
    }

    // Default-argument constructor: enabled becomes true when bit 2 of mask is set
    public LaunchSource(String from, boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Mask 2 stores true whatever enabled says; mask 0 keeps the passed value.
        this(from, (mask & 2) != 0 ? true : enabled);
    }

    public final String getFrom() {
        return from;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
