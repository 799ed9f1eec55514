package com.ss.aris.open.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;

/**
 * A widget a plugin puts on the launcher's screen.
 */
public interface ArisWidget {

    void onCreate(Activity activity, Console console);

    View getView(ViewGroup parent, String args);

    void setTextColor(int color);

    void onResume();

    void onPause();

    void onDestroy();
}
