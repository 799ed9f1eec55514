/*
 * Holds a native ad's icon view, which setAdSource rebuilds: ADMOB gets a new ImageView filling
 * the container, and FACEBOOK leaves it empty.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Container of a native ad's icon; for the ADMOB source the icon is an ImageView.
 */
public final class IEAdIconView extends FrameLayout {
    private View nativeIconView;

    public IEAdIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final View getNativeIconView() {
        return this.nativeIconView;
    }

    public final void setAdSource(IEAdIconView.AdNetwork source) {
        // Old children go first, so repeated calls never stack icons; for FACEBOOK
        // getNativeIconView returns null afterwards, as it does before any call.
        removeAllViews();
        nativeIconView = source == AdNetwork.ADMOB ? new ImageView(getContext()) : null;
        if (nativeIconView != null) {
            addView(nativeIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public static enum AdNetwork {
        FACEBOOK,
        ADMOB;
    }
}
