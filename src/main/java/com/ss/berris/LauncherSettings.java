/*
 * Contract for launcher layout preferences: icon size, column count, theme and page index, sort
 * mode, and label and dock visibility; only the first three have getters.
 */
package com.ss.berris;

public interface LauncherSettings {
    void setIconSize(int val);
    void setColumnCount(int val);
    int getIconSize();
    int getColumnCount();

    void setThemeIndex(int index);
    int getThemeIndex();

    void setPageIndex(int value);
    void setSortMode(int sortMode);
    void setShowLabels(boolean val);
    void setShowDock(boolean val);
}
