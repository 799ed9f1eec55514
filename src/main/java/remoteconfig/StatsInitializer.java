package remoteconfig;

import android.content.Context;

import com.ss.berris.adtracking.Analytics;

/**
 * Starts the remote config fetch early, and opens the app's event log with the start of the app.
 */
public final class StatsInitializer {

    private StatsInitializer() {
    }

    public static void initialize(Context context) {
        RemoteConfigManager.Companion.getOrCreateInstance().ensureInitialized();
        Analytics.logEvent(context, "AppStart", "package", context.getPackageName());
    }
}
