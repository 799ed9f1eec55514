/*
 * Extends ExtendedSettings with a mode setter, a count getter and a reset call.
 */
package com.ss.berris;

public interface FullSettings extends ExtendedSettings {
    void setMode(int mode);
    int getCount();
    void reset();
}
