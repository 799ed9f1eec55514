/*
 * Formats the current time as text, using the device's default locale.
 */
package com.ss.aris.open.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Now, as "HH:mm:ss". */
    public static String getTimeWithSecond() {
        // A new formatter on each call, because one SimpleDateFormat is unsafe to share across
        // threads.
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** Now, as "yyyy-MM-dd HH:mm". */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
