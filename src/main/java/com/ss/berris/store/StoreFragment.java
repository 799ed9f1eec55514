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

    /** Opens the store, showing the themes for packageName. */
    public static void rateApp(Context context, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("package", packageName);
        bundle.putBoolean("isTestServer", false);
        TerminalActivity.start(context, StoreFragment.class, bundle, 1048592);
    }
}
