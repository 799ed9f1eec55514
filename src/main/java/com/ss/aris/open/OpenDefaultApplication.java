package com.ss.aris.open;

import android.app.Application;

/**
 * The application base of the launcher platform; apps built on it extend it.
 */
public class OpenDefaultApplication extends Application {
}
