package com.ss.berris.store;

import android.content.Context;
import android.os.Bundle;

import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseFragment;

/**
 * Placeholder of the store screen until the store issue brings back the first commit's
 * StoreFragment (pending/): opens an empty store screen.
 */
public final class StoreFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Opens the store of packageName's themes (on the test server when asked). */
        public final void launchStore(Context context, String packageName, String wallpaper, boolean isTestServer) {
            Bundle bundle = new Bundle();
            if (packageName != null) bundle.putString("package", packageName);
            if (wallpaper != null) bundle.putString("wallpaper", wallpaper);
            bundle.putBoolean("isTestServer", isTestServer);
            TerminalActivity.start(context, StoreFragment.class, bundle, 1048592);
        }
    }

    /** Opens the store of packageName's themes. */
    public static void start(Context context, String packageName) {
        rateApp(context, packageName);
    }

    /** Opens the store, showing the themes for packageName. */
    public static void rateApp(Context context, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("package", packageName);
        bundle.putBoolean("isTestServer", false);
        TerminalActivity.start(context, StoreFragment.class, bundle, 1048592);
    }
}
