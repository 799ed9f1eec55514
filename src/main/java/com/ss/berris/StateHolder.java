/*
 * Declares a readiness check and a call to hide a loading indicator.
 */
package com.ss.berris;

public interface StateHolder {

    boolean isReady();

    void hideLoading();

}
