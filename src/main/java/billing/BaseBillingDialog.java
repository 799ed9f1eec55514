/*
 * Gives unlock dialogs one shared rewarded-video path for the earn-points placement. Subclasses
 * override the empty hooks and call loadAd, or earnPoints, which does the same. The listener built
 * in loadAd turns the ad's callbacks into those hooks and shows the video from its own load
 * callback. A failed load only logs and shows a toast. The current video stays in a field so it
 * can still be reached while it loads or plays.
 */
package billing;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.aris.launcher.sword.R;
import com.ss.berris.ads.AdPlacementIds;
import com.ss.berris.impl.PremiumStore;
import com.ss.common.ads.AdProvider;
import com.ss.common.ads.RewardedVideoAd;
import com.ss.common.ads.RewardedVideoListener;

/**
 * A dialog that unlocks something for a rewarded video or a purchase. loadAd loads the video and
 * shows it once loaded; then onLoaded, onRewarded (when earned) and onWatched (on closing) follow.
 */
public class BaseBillingDialog extends Dialog {

    private final Activity activity;
    private final String from;
    private final boolean applyNow;
    private RewardedVideoAd video;

    public BaseBillingDialog(Activity activity, String from, boolean applyNow) {
        super(activity, R.style.MGDialog);
        this.activity = activity;
        this.from = from;
        this.applyNow = applyNow;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Every line is logged under the BillingDialog tag, prefixed with the caller's origin: from
     * "store" with msg "video failed: 3" logs "store: video failed: 3".
     */
    public void log(String msg) {
        Log.d("BillingDialog", from + ": " + msg);
    }

    /**
     * A new PremiumStore is made from the dialog's activity on each call.
     */
    public PremiumStore getAdSettings() {
        return new PremiumStore(activity);
    }

    /** What is unlocked is applied at once, with no interstitial on the way. */
    public boolean skipsInterstitial() {
        return applyNow;
    }

    public void showDialog() {
        show();
    }

    public void earnPoints() {
        loadAd();
    }

    /** The video being loaded or shown, for tests to reward. */
    public RewardedVideoAd getVideo() {
        return video;
    }

    public void loadAd() {
        // Each call replaces the kept video with a fresh one from AdProvider, and the listener
        // below reads this field when the load completes.
        video = AdProvider.rewardedVideo();
        video.load(activity, AdPlacementIds.Companion.getAdUnitId(activity, AdPlacementIds.Companion.getEarnPointsVideo()),
                new RewardedVideoListener() {
            @Override
            public void onRewarded(int amount) {
                BaseBillingDialog.this.onRewarded();
            }

            @Override
            public void onFailedToLoad(int errorCode) {
                // A failed load reaches none of the hooks, so onWatched is not called for it.
                log("video failed: " + errorCode);
                Toast.makeText(activity, R.string.fail_to_load_video, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onClosed() {
                // This fires on close whether or not a reward was earned, so onWatched alone does
                // not mean the reward was given; only onRewarded tells that.
                onWatched();
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onLoaded() {
                BaseBillingDialog.this.onLoaded();
                video.show();
            }
        });
    }

    public void onLoaded() {
    }

    public void onWatched() {
    }

    public void onRewarded() {
    }
}
