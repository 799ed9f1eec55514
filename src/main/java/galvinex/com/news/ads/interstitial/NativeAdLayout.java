/*
 * Holds a native ad's view, which setAdSource rebuilds: ADMOB gets a new UnifiedNativeAdView that
 * is full width and as tall as its content, and FACEBOOK leaves it empty.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Container of a native ad; for the ADMOB source it holds the network's ad view.
 */
public final class NativeAdLayout extends FrameLayout {
    private View nativeAdView;

    public NativeAdLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final View getNativeAdView() {
        return this.nativeAdView;
    }

    public final void setAdSource(NativeAdLayout.AdNetwork source) {
        // Any earlier ad view is removed first; for FACEBOOK, and before any call, getNativeAdView
        // returns null.
        removeAllViews();
        nativeAdView = source == AdNetwork.ADMOB ? new UnifiedNativeAdView(getContext()) : null;
        if (nativeAdView != null) {
            addView(nativeAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public static enum AdNetwork {
        FACEBOOK,
        ADMOB;
    }
}
