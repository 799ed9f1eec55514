/*
 * Frame that holds the media view of a native ad and chooses its child by ad network. Choosing
 * ADMOB builds a Mobile Ads MediaView from the same context and attributes and fills the frame's
 * width with it. FACEBOOK leaves the children and the stored view unchanged. Callers such as the
 * native ad binder read the child back through getNativeMediaView.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.MediaView;

public final class AdMediaView extends FrameLayout {
   private View nativeMediaView;
   private AdMediaView.AdNetwork source;
   private final Context context;
   private final AttributeSet attributeSet;

   public AdMediaView(Context mContext, AttributeSet attributeSet) {
      super(mContext, attributeSet);
      this.context = mContext;
      this.attributeSet = attributeSet;
      // Starts as FACEBOOK, so no child is added until ADMOB is selected.
      this.source = AdMediaView.AdNetwork.FACEBOOK;
      this.setAdSource(AdMediaView.AdNetwork.FACEBOOK);
   }

   public final AttributeSet getAttributeSet() {
      return this.attributeSet;
   }

   public final Context getMContext() {
      return this.context;
   }

   public final View getNativeMediaView() {
      return this.nativeMediaView;
   }

   public final AdMediaView.AdNetwork getSource() {
      return this.source;
   }

   public final View getView() {
      return this.nativeMediaView;
   }

   public final void setAdSource(AdMediaView.AdNetwork source) {
      this.source = source;
      switch (source) {
      case FACEBOOK:
      default:
         break;
      case ADMOB:
         this.nativeMediaView = new MediaView(this.context, this.attributeSet);
         this.removeAllViews();
         this.addView(this.nativeMediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }

   }

   /**
    * Unlike setAdSource, this only records the network and never rebuilds the child view.
    */
   public final void setSource(AdMediaView.AdNetwork source) {
      this.source = source;
   }

   public final void setView(View view) {
      this.nativeMediaView = view;
   }

   public static enum AdNetwork {
      FACEBOOK,
      ADMOB;
   }
}
