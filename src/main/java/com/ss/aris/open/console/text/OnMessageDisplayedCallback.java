/*
 * Told when a line marked for auto typing is fully shown.
 */
package com.ss.aris.open.console.text;

public interface OnMessageDisplayedCallback {
    void onMessageDisplayed();
}
