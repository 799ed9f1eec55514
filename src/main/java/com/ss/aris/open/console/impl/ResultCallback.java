package com.ss.aris.open.console.impl;

/**
 * Told the result of an activity started through the console.
 */
public interface ResultCallback {
}
