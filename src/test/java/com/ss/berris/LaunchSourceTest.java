/*
 * Checks that a LaunchSource built from a name alone is enabled, and that with the four-argument
 * constructor the third argument decides: 2 enables and 0 disables.
 */
package com.ss.berris;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchSourceTest {

    @Test
    public void enabledDefaultsToTrueOnlyWhenLeftOut() {
        assertTrue(new LaunchSource("ep0").isEnabled());
        assertTrue(new LaunchSource("lkc", false, 2, null).isEnabled());
        assertFalse(new LaunchSource("lkc", false, 0, null).isEnabled());
    }
}
