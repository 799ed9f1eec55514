package com.ss.arison;

/**
 * A launcher with a list of all apps.
 */
public interface IAppDrawer {
    void openAppDrawer();
}
