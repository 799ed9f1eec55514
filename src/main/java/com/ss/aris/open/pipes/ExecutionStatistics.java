package com.ss.aris.open.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** How often the user launched apps from the console, and from how many categories. */
public class ExecutionStatistics {

    private final SharedPreferences preferences;

    private ExecutionStatistics(Context context) {
        preferences = context.getSharedPreferences("execution_statistics", Context.MODE_PRIVATE);
    }

    public static ExecutionStatistics getInstance(Context context) {
        return new ExecutionStatistics(context);
    }

    /** Counts a launch of an app of the given category. */
    public void onLaunched(String category) {
        Set<String> categories = new HashSet<>(preferences.getStringSet("categories", new HashSet<>()));
        categories.add(category);
        preferences.edit().putInt("launches", launches() + 1).putStringSet("categories", categories).apply();
    }

    public int launches() {
        return preferences.getInt("launches", 0);
    }

    public int category() {
        return preferences.getStringSet("categories", new HashSet<>()).size();
    }
}
