/*
 * Callback that receives a single String result.
 */
package com.ss.berris;

public interface StringCallback {
    void onResult(String result);
}
