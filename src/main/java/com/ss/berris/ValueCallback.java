/*
 * Callback notified with a new int value.
 */
package com.ss.berris;

public interface ValueCallback {
    void onValueChanged(int value);
}
