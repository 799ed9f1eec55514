/*
 * Shows a dialog where the user can earn points by watching a rewarded ad, buy premium, or apply
 * an item for free, and reports one IConfigBridge.Status to a callback when it closes.
 * showWithCallback stores the callback and calls showDialog. showDialog picks a layout from the
 * from string, fills in the previews and wires the buttons. The base class's ad hooks (loadAd,
 * onLoaded, onWatched, onRewarded) move the shared status field forward, and onLoaded also
 * preloads an interstitial into the ad field. On dismiss, a purchase is reported directly;
 * otherwise deliverResult chooses between the stored status, a free-apply rewarded flow and the
 * preloaded interstitial.
 */
package com.ss.berris.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.BaseBillingDialog;
import billing.FreeApplyLauncher;
import billing.PurchaseLauncher;
import billing.UnlockConfig;

import com.ss.berris.adtracking.Analytics;

import com.ss.arison.plugins.PluginIcons;
import com.ss.arison.plugins.PluginSlots;
import com.ss.berris.PurchaseFlow;
import com.ss.berris.adtracking.AdTracker;
import com.ss.berris.ads.AdPolicy;
import com.ss.berris.ads.AdPlacementIds;
import com.ss.berris.impl.PremiumStore;
import com.ss.common.WrapImageLoader;
import com.ss.common.ads.Ad;
import com.ss.common.ads.AdFactory;
import com.ss.views.CodingTextView;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.utils.DisplayUtil;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import remoteconfig.RemoteConfigManager;

public class EarnPointDialog extends BaseBillingDialog {

    /**
     * Interstitial preloaded by loadInterstitial. It is assigned only in the load-success
     * callback, so it stays null if loading fails or never starts, and showInterstitial then
     * reports the status immediately.
     */
    private Ad ad;

    private final String preview;

    /**
     * Progress of the reward flow: NONE at construction, then LOADING, LOADED, WATCHED, REWARDED
     * and APPLIED, or PURCHASED after a buy. It is read on dismiss to decide what to report.
     */
    private IConfigBridge.Status status;

    /**
     * Stores the apply_4_free campaign's display count and last display time, read by
     * reachedCampaignDisplayLimit and written by the free-apply callback.
     */
    private final InternalConfigs configs;

    private AdTracker adTracker;

    /**
     * Receives the final status. It starts as the no-op instance, so deliverResult and
     * showInterstitial can invoke it even when showDialog is called without showWithCallback.
     */
    private Function1<? super IConfigBridge.Status, Unit> statusCallback;

    public EarnPointDialog(Activity activity, String from, String preview, boolean flag) {
        super(activity, from, flag);
        this.preview = preview;
        status = IConfigBridge.Status.NONE;
        configs = new InternalConfigs(activity);
        adTracker = new AdTracker(activity);
        statusCallback = NoOpCallback.INSTANCE;
    }

    public EarnPointDialog(Activity activity, String from, String preview) {
        this(activity, from, preview, false);
    }

    // Applies the default for flag (false) when bit 8 of mask is set.
    public EarnPointDialog(Activity activity, String from, String preview, boolean flag, int mask,
            DefaultConstructorMarker marker) {
        this(activity, from, preview, (mask & 8) != 0 ? false : flag);
    }

    // Falls back to the slot's default plugin id when none is set (-1).
    private final int resolvePluginId(int slot, int pluginId) {
        if (pluginId == -1) {
            pluginId = getContext().getResources()
                    .getInteger(slot == 1 ? com.aris.launcher.sword.R.integer.slot1_default_id
                    : com.aris.launcher.sword.R.integer.slot2_default_id);
        }
        return pluginId;
    }

    /**
     * Static accessors for private state, used by the local and anonymous classes below.
     */
    public static final IConfigBridge.Status statusOf(EarnPointDialog dialog) {
        return dialog.status;
    }

    public static final void setAd(EarnPointDialog dialog, Ad ad) {
        dialog.ad = ad;
    }

    public static final void setStatus(EarnPointDialog dialog, IConfigBridge.Status status) {
        dialog.status = status;
    }

    public static final Function1 callbackOf(EarnPointDialog dialog) {
        return dialog.statusCallback;
    }

    /**
     * Hands off to FreeApplyLauncher with the preview image. Its result becomes APPLIED, which
     * also stamps the campaign's last display time, or AD_NOT_DISPLAYED for any other status.
     * loadImmediately is passed through unchanged, and both callers here pass false.
     */
    private final void showRewardedAd(boolean loadImmediately) {
        final class FreeApplyCallback extends Lambda implements Function1 {
            FreeApplyCallback() {
                super(1);
            }

            public final void onResult(IConfigBridge.Status it) {
                if (it == IConfigBridge.Status.APPLIED) {
                    EarnPointDialog.callbackOf(EarnPointDialog.this).invoke(IConfigBridge.Status.APPLIED);
                    EarnPointDialog.configsOf(EarnPointDialog.this).updateCampaignLastDisplayTime("apply_4_free");
                } else {
                    EarnPointDialog.callbackOf(EarnPointDialog.this).invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
                }
            }

            @Override
            public Object invoke(Object o) {
                onResult((IConfigBridge.Status) o);
                return Unit.INSTANCE;
            }
        }
        new FreeApplyLauncher(getActivity(), getFrom(), preview).launch(loadImmediately, new FreeApplyCallback());
    }

    public static final void deliverResultFor(EarnPointDialog dialog) {
        dialog.deliverResult();
    }

    public static final InternalConfigs configsOf(EarnPointDialog dialog) {
        return dialog.configs;
    }

    public static final AdTracker adTrackerOf(EarnPointDialog dialog) {
        return dialog.adTracker;
    }

    /**
     * Shows the preloaded interstitial, if any. When show returns the library's shown code, the
     * status is reported from onClosed after the user closes the ad. For a null ad, a null result
     * or any other code it is reported at once, so the caller is not left waiting when no ad
     * appears.
     */
    private final void showInterstitial() {
        Ad ad = this.ad;
        Integer result;
        if (ad != null) {
            result = ad.show(new Ad.ShowListener() {
                @Override
                public void onClosed() {
                    // Reads status when the ad closes, not when it was shown.
                    EarnPointDialog.callbackOf(EarnPointDialog.this).invoke(EarnPointDialog.statusOf(EarnPointDialog.this));
                }

                @Override
                public void onShown(Ad ad) {
                }

                @Override
                public void onClicked(Ad ad) {
                }
            });
        } else {
            result = null;
        }
        int shownCode = Ad.Companion.getShownCode();
        // The ad was not shown, so report the status right away.
        if (result == null || result.intValue() != shownCode) {
            statusCallback.invoke(status);
        }
    }

    /**
     * Decides what to report when the dialog is dismissed without a purchase. Example: with status
     * REWARDED and free apply allowed, the rewarded free-apply flow runs and its callback reports
     * instead. With status APPLIED and the interstitial flag off, APPLIED is reported directly.
     * Every branch that returns early leaves the reporting to showInterstitial or the free-apply
     * callback.
     */
    private final void deliverResult() {
        // Remote flag read on every dismiss. When it is true, an interstitial follows an apply,
        // and also a non-applied close where free apply is not allowed.
        boolean interstitialOnClose = new RemoteConfigManager().getBoolean(RemoteConfigManager.Companion.getInterstitialOnCloseKey());
        IConfigBridge.Status result;
        if (status == IConfigBridge.Status.APPLIED) {
            if (interstitialOnClose) {
                showInterstitial();
                return;
            }
            result = IConfigBridge.Status.APPLIED;
        } else {
            if (canApplyForFree()) {
                showRewardedAd(false);
                return;
            }
            // On this path the interstitial reports the current status (for example WATCHED or
            // LOADED), not AD_NOT_DISPLAYED.
            if (interstitialOnClose) {
                showInterstitial();
                return;
            }
            result = IConfigBridge.Status.AD_NOT_DISPLAYED;
        }
        statusCallback.invoke(result);
    }

    /**
     * True only when from is none of keyboard, unlock1, unlock2 or EP and the remote
     * apply-for-free flag, which defaults to true, is on. Example: from "plugin1" with no remote
     * value gives true; from "EP" gives false without reading the config.
     */
    private final boolean canApplyForFree() {
        boolean excluded = ArraysKt.contains(new String[]{"keyboard", "unlock1", "unlock2", "EP"}, getFrom());
        boolean enabled = true;
        if (!excluded) {
            RemoteConfigManager config = new RemoteConfigManager();
            Context context = getContext();
            if (config.getBoolean(context, RemoteConfigManager.Companion.getApplyForFreeKey(), true)) {
                return enabled;
            }
        }
        return false;
    }

    /**
     * Compares the stored apply_4_free display count with the remote limit, which defaults to 2.
     * Example: a count of 2 with no remote value gives 2 >= 2, so true.
     */
    private final boolean reachedCampaignDisplayLimit() {
        int campaignDisplayTimes = configs.getCampaignDisplayTimes("apply_4_free");
        RemoteConfigManager config = new RemoteConfigManager();
        Context context = getContext();
        return campaignDisplayTimes >= config.getInt(context, RemoteConfigManager.Companion.getApplyForFreeTimesKey(), 2);
    }

    /**
     * Creates an interstitial for the earn-points placement and loads it in the background.
     * AdFactory may return null, in which case nothing is prepared, tracked or loaded.
     */
    private final void loadInterstitial() {
        final int index = AdPlacementIds.Companion.getEarnPointsInterstitial();
        String unitId = AdPlacementIds.Companion.getAdUnitId(getContext(), index);
        final Ad interstitial = AdFactory.Companion.create();
        if (interstitial != null) {
            interstitial.prepare(getActivity(), unitId);
            // Start, success and failure are all reported to the tracker with the same placement
            // index.
            adTracker.onLoadStarted(index);
            log("loading ad...." + index + ", " + unitId);
            interstitial.load(new Ad.LoadListener() {
                @Override
                public void onLoaded(Ad loaded) {
                    EarnPointDialog.this.log("ad loaded");
                    EarnPointDialog.adTrackerOf(EarnPointDialog.this).onLoadSucceeded(index);
                    EarnPointDialog.setAd(EarnPointDialog.this, interstitial);
                }

                @Override
                public void onError(String msg) {
                    EarnPointDialog.this.log("ad error: " + msg);
                    EarnPointDialog.adTrackerOf(EarnPointDialog.this).onLoadFailed(index, msg);
                }
            });
        }
    }

    @Override
    public void showDialog() {
        Analytics.logEvent(getActivity(), "f_" + getFrom() + "_show");
        // When free apply is allowed and the campaign limit is reached, no dialog is built and the
        // rewarded free-apply flow starts at once. Its callback reports the result, since the
        // dismiss listener is never set on this path.
        if (canApplyForFree() && reachedCampaignDisplayLimit()) {
            showRewardedAd(false);
            return;
        }
        String from = getFrom();
        int layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_4_the_other_plugin;
        // plugin1 and plugin2 share the plugins layout, unlock1 and unlock2 keep the other-plugin
        // default, and EP, keyboard and applyKeyboard each have their own layout. Any other from
        // value gets the themes layout.
        switch (from) {
            case "plugin1":
                layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_4_plugins_v3;
                break;
            case "plugin2":
                layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_4_plugins_v3;
                break;
            case "unlock1":
                break;
            case "unlock2":
                break;
            case "EP":
                layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_to_unlock;
                break;
            case "keyboard":
                layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_4_keyboard;
                break;
            case "applyKeyboard":
                layoutId = com.aris.launcher.sword.R.layout.dialog_loading_rewarded_ads;
                break;
            default:
                layoutId = com.aris.launcher.sword.R.layout.dialog_earn_point_4_themes;
                break;
        }
        setContentView(layoutId);
        // Layouts without a theme_screenshot view skip this. Otherwise the preview loads into it,
        // and it slides in from 100dp to the left over 300ms toward full opacity.
        if (findViewById(com.ss.resources.R.id.theme_screenshot) != null) {
            WrapImageLoader.getInstance().displayImage(preview, (ImageView) findViewById(com.ss.resources.R.id.theme_screenshot));
            ImageView screenshot = (ImageView) findViewById(com.ss.resources.R.id.theme_screenshot);
            screenshot.setTranslationX(DisplayUtil.dip2px(getContext(), -100.0F));
            ((ImageView) findViewById(com.ss.resources.R.id.theme_screenshot)).animate().alpha(1.0F).translationX(0.0F)
                    .setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        }
        boolean isEp = "EP".equals(getFrom());
        // The plugin slot whose installed plugin is drawn. It stays 1 unless the request is for
        // plugin1 or unlock1.
        int slot = 1;
        // EP's hint is HTML built from a string resource with the unlock period formatted in.
        if (isEp) {
            ((TextView) findViewById(com.aris.launcher.sword.R.id.hint_tv))
                    .setText(Html.fromHtml(getContext()
                    .getString(com.aris.launcher.sword.R.string.unlock_widget_watching_ad, UnlockConfig.Companion.getUnlockPeriod())));
        }
        // For plugin and unlock requests, the launcher's wallpaper is drawn behind two plugin
        // icons. The preview goes in the requested position and the plugin installed in the other
        // slot goes in the remaining one.
        if (ArraysKt.contains(new String[]{"plugin1", "plugin2", "unlock1", "unlock2"}, getFrom())) {
            PremiumStore store = new PremiumStore(getActivity());
            String packageName = getActivity().getPackageName();
            String wallpaper = store.getWallpaper(packageName);
            PluginSlots slots = new PluginSlots(getActivity());
            ImageView wallpaperView = (ImageView) findViewById(com.aris.launcher.sword.R.id.wallpaper);
            // The wallpaper is either a color value or an image url.
            try {
                int color = Integer.parseInt(wallpaper);
                wallpaperView.setImageDrawable(new ColorDrawable(color));
            } catch (Exception e) {
                WrapImageLoader.getInstance().displayImage(wallpaper, wallpaperView);
            }
            ImageView slotView;
            ImageView previewView;
            float offset;
            // Example: from "plugin2" draws slot 1's plugin in plugin1, and the preview slides
            // into plugin2 from 100dp to the right. From "plugin1" draws slot 2's plugin in
            // plugin2, and the preview comes into plugin1 from 100dp to the left.
            if (!"plugin1".equals(getFrom()) && !"unlock1".equals(getFrom())) {
                slotView = (ImageView) findViewById(com.aris.launcher.sword.R.id.plugin1);
                previewView = (ImageView) findViewById(com.aris.launcher.sword.R.id.plugin2);
                offset = 100.0F;
            } else {
                slot = 2;
                slotView = (ImageView) findViewById(com.aris.launcher.sword.R.id.plugin2);
                previewView = (ImageView) findViewById(com.aris.launcher.sword.R.id.plugin1);
                offset = -100.0F;
            }
            // An unset slot (-1) falls back to that slot's default id before the icon lookup.
            int pluginId = resolvePluginId(slot, slots.getSlot(slot));
            slotView.setImageResource(PluginIcons.Companion.getIconRes(pluginId));
            WrapImageLoader.getInstance().displayImage(preview, previewView);
            previewView.setTranslationX(DisplayUtil.dip2px(getContext(), offset));
            previewView.animate().alpha(1.0F).translationX(0.0F).setDuration(300L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
        // Not every layout has this button. A click starts the inherited earnPoints flow, whose ad
        // callbacks are overridden below.
        View earnButton = findViewById(com.aris.launcher.sword.R.id.btn_earn_points);
        if (earnButton != null) {
            earnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EarnPointDialog.this.earnPoints();
                }
            });
        }
        // Only PURCHASED_SINGLE and PURCHASED_VIP mark the dialog purchased and close it; any
        // other purchase result leaves it open.
        TextView premiumButton = (TextView) findViewById(com.ss.resources.R.id.btn_go_premium);
        if (premiumButton != null) {
            premiumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    final class PurchaseCallback extends Lambda implements Function1 {
                        PurchaseCallback() {
                            super(1);
                        }

                        public final void onResult(PurchaseFlow.Result it) {
                            if (it == PurchaseFlow.Result.PURCHASED_SINGLE
                                    || it == PurchaseFlow.Result.PURCHASED_VIP) {
                                EarnPointDialog.setStatus(EarnPointDialog.this, IConfigBridge.Status.PURCHASED);
                                EarnPointDialog.this.dismiss();
                            }
                        }

                        @Override
                        public Object invoke(Object o) {
                            onResult((PurchaseFlow.Result) o);
                            return Unit.INSTANCE;
                        }
                    }
                    PurchaseLauncher.Companion.launch(EarnPointDialog.this.getActivity(), EarnPointDialog.this.getFrom(), new PurchaseCallback());
                }
            });
        }
        // Every dismiss passes through here: a purchase is reported as it is, and anything else
        // goes through deliverResult.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                if (EarnPointDialog.statusOf(EarnPointDialog.this) == IConfigBridge.Status.PURCHASED) {
                    EarnPointDialog.callbackOf(EarnPointDialog.this).invoke(EarnPointDialog.statusOf(EarnPointDialog.this));
                } else {
                    EarnPointDialog.deliverResultFor(EarnPointDialog.this);
                }
            }
        });
        // Back and outside taps cannot close the dialog, so closing goes through explicit dismiss
        // calls such as cancel, purchase, apply or the applyKeyboard ad steps.
        setCancelable(false);
        // Not null-checked, so each layout chosen above must contain btn_cancel.
        findViewById(com.aris.launcher.sword.R.id.btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EarnPointDialog.this.dismiss();
            }
        });
        show();
        // applyKeyboard starts loading the rewarded ad as soon as the loading layout is visible,
        // without waiting for a click.
        if ("applyKeyboard".equals(getFrom())) {
            loadAd();
        }
    }

    /**
     * The callback is stored before showDialog because both the skip path and the dismiss path
     * invoke it.
     */
    public final void showWithCallback(Function1<? super IConfigBridge.Status, Unit> then) {
        statusCallback = then;
        showDialog();
    }

    /** The settings screen's and the host's names for showWithCallback. */
    public final void start(Function1<? super IConfigBridge.Status, Unit> then) {
        showWithCallback(then);
    }

    public final void show(Function1<? super IConfigBridge.Status, Unit> then) {
        showWithCallback(then);
    }

    /**
     * Besides the base handling, this preloads an interstitial for use at dismissal. It is skipped
     * when the base class skips interstitials or the ad policy rejects the earn-points placement
     * for the current ad settings.
     */
    @Override
    public void onLoaded() {
        super.onLoaded();
        status = IConfigBridge.Status.LOADED;
        if (!skipsInterstitial() && AdPolicy.Companion.shouldShow(getAdSettings(), AdPlacementIds.Companion.getEarnPointsInterstitial())) {
            log("load interstitial ad");
            loadInterstitial();
        }
    }

    /**
     * For applyKeyboard, finishing the video closes the dialog with status WATCHED, which
     * deliverResult then handles.
     */
    @Override
    public void onWatched() {
        super.onWatched();
        status = IConfigBridge.Status.WATCHED;
        if ("applyKeyboard".equals(getFrom())) {
            dismiss();
        }
    }

    /**
     * Status is set before the base load; setting it afterwards could overwrite a LOADED status
     * set by a callback that fires during the call.
     */
    @Override
    public void loadAd() {
        status = IConfigBridge.Status.LOADING;
        super.loadAd();
    }

    /**
     * applyKeyboard applies right away and closes. Other sources type the ready-to-apply hint and
     * then the apply label. Only after both animations is the button re-enabled, with a new
     * listener that marks APPLIED and dismisses, replacing the earn-points click.
     */
    @Override
    public void onRewarded() {
        status = IConfigBridge.Status.REWARDED;
        if ("applyKeyboard".equals(getFrom())) {
            status = IConfigBridge.Status.APPLIED;
            dismiss();
            return;
        }
        View earnButton = findViewById(com.aris.launcher.sword.R.id.btn_earn_points);
        // Disabled while typing, so a tap cannot start another earn flow before the listener is
        // swapped.
        earnButton.setEnabled(false);
        ((CodingTextView) findViewById(com.ss.resources.R.id.hint_ctv))
                .startTyping(getContext().getString(com.aris.launcher.sword.R.string.ready_to_apply), CodingTextView.Speed.getDefault(),
                new CodingTextView.OnFinishListener() {
            @Override
            public final void onFinished() {
                ((CodingTextView) EarnPointDialog.this.findViewById(com.ss.resources.R.id.button_ctv))
                        .startTyping(EarnPointDialog.this.getContext().getString(com.aris.launcher.sword.R.string.apply),
                        CodingTextView.Speed.getDefault(), new CodingTextView.OnFinishListener() {
                    @Override
                    public final void onFinished() {
                        View button = EarnPointDialog.this.findViewById(com.aris.launcher.sword.R.id.btn_earn_points);
                        button.setEnabled(true);
                        ((LinearLayout) EarnPointDialog.this.findViewById(com.ss.resources.R.id.btn_earn_points))
                                .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                EarnPointDialog.setStatus(EarnPointDialog.this, IConfigBridge.Status.APPLIED);
                                EarnPointDialog.this.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }
}
