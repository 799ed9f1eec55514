package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the AdMob Mediation Test Suite (a debug screen of the ad networks): there is no ad
 * network here, so it only says so.
 */
public final class MediationTestSuite {

    private MediationTestSuite() {
    }

    public static void launch(Context context) {
        Toast.makeText(context, "Mediation Test Suite: no ad networks", Toast.LENGTH_SHORT).show();
    }
}
