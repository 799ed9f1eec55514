/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): one ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The answer to every request here: the ad service is not reached, so nothing fills it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String id) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
