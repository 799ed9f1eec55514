/*
 * Base for native ads that build a feed item view from their own call to action, advertiser name,
 * title and description. Subclasses supply those getters and call inflateFeedView, which picks one
 * of two layouts by placement id, fills the text views, and returns the view without attaching it
 * to parent.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.berris.ads.AdPlacementIds;
import com.ss.common.ads.INativeAd;

import galvinex.com.common.R;

import kotlin.text.StringsKt;

public abstract class FeedAdViewBuilder implements INativeAd {

    protected final View inflateFeedView(Context context, ViewGroup parent, int placementId) {
        View view;
        View ctaView;

        // With attachToRoot false, parent only supplies layout params. Placement one gets the
        // first layout and any other id gets the second.
        view = LayoutInflater.from(context).inflate(
                placementId == AdPlacementIds.Companion.getPlacementOne() ? R.layout.layout_feed_ad_1 : R
                        .layout.layout_feed_ad_2, parent, false);
        String callToAction = getCallToAction();
        // An empty call to action hides the button; getCallToAction must not return null here.
        if (callToAction.length() == 0) {
            ctaView = view.findViewById(R.id.feed_item_cta);
            if (ctaView != null) {
                ctaView.setVisibility(View.GONE);
            }
        } else {
            ctaView = view.findViewById(R.id.feed_item_cta);
            if (ctaView != null) {
                ctaView.setVisibility(View.VISIBLE);
            }

            TextView ctaText = (TextView) view.findViewById(R.id.feed_item_cta);
            if (ctaText != null)
                ctaText.setText(getCallToAction());
        }

        TextView nameTv = (TextView) view.findViewById(R.id.feed_item_name);
        TextView titleTv = (TextView) view.findViewById(R.id.feed_item_title);

        // The title row is only shown next to an advertiser name
        int titleVisibility = View.GONE;
        String advertiserName = getAdvertiserName();
        // With a blank advertiser name the title moves into the name row, and the title row stays
        // hidden.
        if (StringsKt.isBlank(advertiserName)) {
            nameTv.setText(getTitle());
        } else {
            nameTv.setText(getAdvertiserName());

            titleTv.setText(getTitle());
            String adTitle = getTitle();
            if (!StringsKt.isBlank(adTitle)) {
                titleVisibility = View.VISIBLE;
            }
        }
        titleTv.setVisibility(titleVisibility);

        TextView descTv = (TextView) view.findViewById(R.id.feed_item_desc);

        // Only the description view is null-checked, so both layouts must contain the name and
        // title views.
        if (descTv != null) {
            descTv.setText(getDescription());
        }
        return view;
    }
}
