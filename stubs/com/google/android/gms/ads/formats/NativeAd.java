/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a native ad's image asset.
 */
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
