/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the adapters' states after
 * initialisation; the stand-in has none.
 */
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {

    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
