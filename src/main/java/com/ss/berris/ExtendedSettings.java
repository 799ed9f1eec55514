/*
 * Adds a span count getter and setter to the LauncherSettings contract.
 */
package com.ss.berris;

public interface ExtendedSettings extends LauncherSettings {
    int getSpanCount();
    void setSpanCount(int val);
}
