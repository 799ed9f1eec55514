/*
 * Loads one Mobile Ads unified native ad at a time and binds it into a news feed ad item. init
 * must run first: it stores the context, registers test devices in debug builds, and builds the
 * loader. The loader's listeners replace the held ad and report success or failure to the
 * callback. loadAd then sends the request that the constructor built once, and createView or
 * bindView wires the held ad's text, icon and media into the item's views. destroy releases both
 * the loader and the ad.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ss.berris.impl.AppSettings;
import com.ss.common.Logger;
import com.ss.common.WrapImageLoader;
import com.ss.common.ads.AdsAgent;

import galvinex.com.news.R;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class AdmobNativeAd extends FeedAdViewBuilder {
   private AdLoader adLoader;
   private final AdRequest adRequest;
   private AdsAgent.Callback callback;
   public Context context;
   private UnifiedNativeAd nativeAd;

   public AdmobNativeAd() {
      this.adRequest = new AdRequest.Builder().build();
   }

   @Override
   public View createView(Context context, int layoutId) {
      // The view is inflated without a parent, so the caller attaches it. Binding fills it from
      // whatever ad is held at this moment, which may be none.
      View view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false);
      this.bindView(view, layoutId);
      return view;
   }

   /**
    * This also drops the loader, so later loadAd calls do nothing until init runs again.
    */
   public void destroy() {
      this.adLoader = null;
      UnifiedNativeAd ad = this.nativeAd;
      if (ad != null) {
         ad.destroy();
      }

      this.nativeAd = null;
   }

   @Override
   public String getAdvertiser() {
      UnifiedNativeAd ad = this.nativeAd;
      if (ad != null) {
         String advertiser = ad.getAdvertiser();
         if (advertiser != null) {
            return advertiser;
         }
      }

      // Each text getter falls back to an empty string when no ad is held or the ad lacks that
      // field.
      return "";
   }

   @Override
   public String getBody() {
      UnifiedNativeAd ad = this.nativeAd;
      if (ad != null) {
         String body = ad.getBody();
         if (body != null) {
            return body;
         }
      }

      return "";
   }

   @Override
   public String getCallToAction() {
      UnifiedNativeAd ad = this.nativeAd;
      if (ad != null) {
         String callToAction = ad.getCallToAction();
         if (callToAction != null) {
            return callToAction;
         }
      }

      return "";
   }

   public final AdsAgent.Callback getCallback() {
      return this.callback;
   }

   @Override
   public String getHeadline() {
      UnifiedNativeAd ad = this.nativeAd;
      if (ad != null) {
         String headline = ad.getHeadline();
         if (headline != null) {
            return headline;
         }
      }

      return "";
   }

   public String getIconUrl() {
      UnifiedNativeAd ad = this.nativeAd;
      NativeAd.Image loggedIcon = ad != null ? ad.getIcon() : null;
      Uri loggedUri = null;
      if (ad != null) {
         NativeAd.Image icon = ad.getIcon();
         if (icon != null) {
            loggedUri = icon.getUri();
         }
      }
      Logger.d("AdmobAdsAgent", ad + ", " + loggedIcon + ", " + loggedUri);

      // The result is the icon URI as text, or an empty string when the ad, the icon or the URI is
      // missing.
      NativeAd.Image icon = ad != null ? ad.getIcon() : null;
      Uri uri = icon != null ? icon.getUri() : null;
      if (uri != null) {
         String url = uri.toString();
         if (url != null) {
            return url;
         }
      }

      return "";
   }

   public final UnifiedNativeAd getNativeAd() {
      return this.nativeAd;
   }

   @Override
   public void init(Context context, String id) {
      this.context = context;
      Logger.d("AdmobAdsAgent", "init: " + id);
      // Only debug builds register test device IDs. They are applied globally through MobileAds
      // before the loader is built.
      if (AppSettings.isDebug()) {
         List<String> testDeviceIds = CollectionsKt.listOf("YOUR_TEST_DEVICE_ID");
         RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
         MobileAds.setRequestConfiguration(configuration);
      }

      // The listeners read the callback at the moment they fire, so a callback set after init
      // still receives results.
      this.adLoader = new AdLoader.Builder(context, id).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
         @Override
         public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            // A newly loaded ad replaces the previous one, which is destroyed first.
            UnifiedNativeAd previous = AdmobNativeAd.this.getNativeAd();
            if (previous != null) {
               previous.destroy();
            }
            AdmobNativeAd.this.setNativeAd(ad);
            StringBuilder message = new StringBuilder().append("loaded: ").append(AdmobNativeAd.this.getNativeAd()).append(", ");
            UnifiedNativeAd current = AdmobNativeAd.this.getNativeAd();
            message.append(current != null ? current.getIcon() : null).append(", ");
            UnifiedNativeAd latest = AdmobNativeAd.this.getNativeAd();
            Uri iconUri = null;
            if (latest != null) {
               NativeAd.Image icon = latest.getIcon();
               if (icon != null) {
                  iconUri = icon.getUri();
               }
            }

            Logger.d("AdmobAdsAgent", message.append(iconUri).toString());
            // The callback receives this builder rather than the raw ad, and reads the content
            // through its getters.
            AdsAgent.Callback adCallback = AdmobNativeAd.this.getCallback();
            if (adCallback != null) {
               adCallback.onAdLoaded(AdmobNativeAd.this);
            }

         }
      }).withAdListener(new AdListener() {
         @Override
         public void onAdClicked() {
            super.onAdClicked();
         }

         @Override
         public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // A failure leaves any previously held ad in place and passes the numeric error code
            // to the callback as a string, so 3 becomes "3".
            Logger.d("AdmobAdsAgent", "failed: " + errorCode);
            AdsAgent.Callback adCallback = AdmobNativeAd.this.getCallback();
            if (adCallback != null) {
               adCallback.onAdFailed(AdmobNativeAd.this, String.valueOf(errorCode));
            }

         }
      }).build();
   }

   @Override
   public void loadAd() {
      // Without a prior init the loader is null and the request is skipped without notice.
      AdLoader loader = this.adLoader;
      if (loader != null) {
         loader.loadAd(this.adRequest);
      }

   }

   @Override
   public void bindView(View view, int layoutId) {
      // The view must hold a NativeAdLayout under nativeAdContainer; any other type fails the
      // cast.
      NativeAdLayout adLayout = (NativeAdLayout) view.findViewById(R.id.nativeAdContainer);
      // ADMOB is selected before the native ad view is requested. When getNativeAdView returns
      // null, nothing below is bound.
      adLayout.setAdSource(NativeAdLayout.AdNetwork.ADMOB);
      UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) adLayout.getNativeAdView();
      if (nativeAdView != null) {
         // The feed layout is inflated with the context stored by init, so binding before init
         // passes a null context.
         nativeAdView.addView(this.inflateFeedView(this.context, nativeAdView, layoutId));
         AdMediaView mediaView = (AdMediaView) adLayout.findViewById(R.id.feed_item_image);
         if (mediaView != null) {
            // Switching the media frame to ADMOB creates the MediaView that is then registered
            // with the ad view.
            mediaView.setAdSource(AdMediaView.AdNetwork.ADMOB);
            nativeAdView.setMediaView((MediaView) mediaView.getNativeMediaView());
         }

         IEAdIconView iconView = (IEAdIconView) adLayout.findViewById(R.id.feed_item_icon);
         if (iconView != null) {
            Logger.d("AdmobAdsAgent", "icon -> " + this.getIconUrl());
            iconView.setAdSource(IEAdIconView.AdNetwork.ADMOB);
            ImageView nativeIconView = (ImageView) iconView.getNativeIconView();
            // The icon image loads from the URL text, which is empty when the held ad has no icon.
            WrapImageLoader.getInstance().displayImage(this.getIconUrl(), nativeIconView);
            nativeAdView.setIconView(nativeIconView);
         }

         nativeAdView.setAdvertiserView(adLayout.findViewById(R.id.feed_item_name));
         nativeAdView.setHeadlineView(adLayout.findViewById(R.id.feed_item_title));
         nativeAdView.setBodyView(adLayout.findViewById(R.id.feed_item_desc));
         nativeAdView.setCallToActionView(adLayout.findViewById(R.id.feed_item_cta));
         // The ad is attached last, after every asset view has been registered with the ad view.
         nativeAdView.setNativeAd(this.nativeAd);
      }

   }

   @Override
   public void setCallback(AdsAgent.Callback callback) {
      this.callback = callback;
   }

   /**
    * This only replaces the reference; the load listener destroys the previous ad before calling
    * it.
    */
   public final void setNativeAd(UnifiedNativeAd nativeAd) {
      this.nativeAd = nativeAd;
   }
}
