/*
 * Wraps Firebase Remote Config behind one shared manager and a large table of parameter names,
 * which callers pass back in to read values. Companion.getOrCreateInstance creates the shared
 * manager on first use. The first value read, or ensureInitialized, then gets the
 * FirebaseRemoteConfig instance, loads defaults from an XML resource and starts one asynchronous
 * fetch, whose result is activated only if it succeeds. Until then, reads return what the library
 * already holds, such as those XML defaults. getIntValue and getBooleanValue first try the name
 * with a per-context suffix, then the plain name, then the caller's default. getBoolean, getLong
 * and getString2 read only the plain name, and the name getters and their Companion mirrors return
 * strings without touching Firebase.
 */
package remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ss.berris.impl.AppSettings;
import com.ss.common.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * FIREBASE REMOTE CONFIG
 */
public final class RemoteConfigManager {

    /**
     * The single Companion object through which callers reach the shared manager and the key
     * names, including three private names that have no outer getter. It is built with a null
     * marker, which its constructor ignores.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned only inside getRemoteConfig, on the first read through this manager. It stays null
     * until then, so remoteConfigOf returns null for a manager that has not yet read anything.
     */
    private FirebaseRemoteConfig remoteConfig;

    /** Parameter names the settings screen reads. */
    /** Keys of the earn-points screen and the unlock dialog, read under these names. */
    public static final String levelThresholdKey = "levelThreshold";
    /**
     * Like the other string constants here, each value is a Remote Config parameter name, not a
     * value. getIntValue or getBooleanValue look it up, trying the suffixed form first.
     */
    public static final String maxLevelKey = "maxLevel";
    public static final String autoStartEarningKey = "autoStartEarning";
    public static final String luckyWheelMaxShowsKey = "luckyWheelMaxShows";
    public static final String sendExitEventKey = "sendExitEvent";
    public static final String sendExitEventAfterEarningKey = "sendExitEventAfterEarning";
    public static final String videoDialogIntervalKey = "videoDialogInterval";
    public static final String showTooManyVideosKey = "showTooManyVideos";
    public static final String preferRewardedVideoKey = "preferRewardedVideo";
    /**
     * These three private names reach callers only through Companion.getInterstitialOnCloseKey,
     * getApplyForFreeKey and getApplyForFreeTimesKey.
     */
    private static final String interstitialOnClose = "interstitialOnClose";
    private static final String applyForFree = "applyForFree";
    private static final String applyForFreeTimes = "applyForFreeTimes";
    public static final String KEY_THEME_BILLING = "theme_billing";
    public static final String KEY_RATE_US_TO_UNLOCK = "rate_us_to_unlock";
    public static final String KEY_BILLING_PROMPT = "billing_prompt";
    /**
     * Same literal as campaignConfig below, so both constants read one parameter. Changing only
     * one of the two literals would make them point at different parameters.
     */
    public static final String KEY_CONFIG_CAMPAIGN = "campaign_config";
    public static final String KEY_THEME_TEST = "theme_test";
    /**
     * The shared manager. It stays null until Companion.getOrCreateInstance or setInstance assigns
     * it, and getInstance returns it unchecked, so direct callers of getInstance must handle null.
     */
    private static RemoteConfigManager instance = null;

    /**
     * Public and not final, so code elsewhere can reassign it; getShowFreeMethodMax2 returns
     * whatever the field holds at the moment of the call.
     */
    public static String showFreeMethodMax2 = "show_free_method_max2";
    private static final String arisCollections = "aris_collections";
    private static final String tutorialYoutubeLink = "tutorialYoutubeLink";
    private static  final String tutorialYoutubeLangs = "tutorialYoutubeLangs"; //languages for youtube tutorial
    private static final String showPremiumOptionOnPurchase = "showPremiumOptionOnPurchase";
    private static final String autoPremiumCount = "autoPremiumCount";
    private static final String showPremiumOptionOnStoreLaunch = "showPremiumOptionOnStoreLaunch";
    private static final String dialogPremiumMsg = "dialogPremiumMsg";
    private static final String dialogPromotionMsg = "dialogPromotionMsg";
    private static final String launchByHomeIntent = "launchByHomeIntent";
    private static final String displayInterstitialAdGap = "displayInterstitialAdGap";
    private static final String displayPremiumSingle = "displayPremiumSingle";
    private static final String goPremiumWithPoints = "goPremiumWithPoints";
    private static final String loginRequiredOnWidget = "loginRequiredOnWidget";
    private static String showSetHomeMax2 = "show_set_home_max2";
    private static String showRateUsMax2 = "show_rate_us_max2";
    private static String memoryCleanInterval = "memory_clean_interval";
    private static final int levelTwo = 2;
    private static final int levelThree = 3;
    private static final int levelFour = 4;
    private static final String freeUseMethod = "freeUseMethod";
    private static final String showGuide = "showGuide";
    private static final String isTutorialEnabled = "isTutorialEnabled";
    public static String test = "test";
    private static String displayOriginalPrice = "displayOriginalPrice";
    private static String displayCountDown = "displayCountDown";
    private static String goldToPremium = "goldToPremium";
    private static String minsToWatchRewardVideo = "minsToWatchRewardVideo";
    private static String goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod";
    private static String loginRequiredGoVIP = "loginRequiredGoVIP";
    /**
     * An int rather than a parameter name, unlike the string fields around it. getConfigVersion
     * returns it as is, and nothing in this class compares it with a fetched value.
     */
    private static int configVersion = 1;
    private static String showBootLog = "showBootLog";
    private static final String adGapwInterstitial = "adGapwInterstitial";
    private static String adIdHomeBanner= "adIdHomeBanner"; //ad banner for home tab
    public static String adIdRewardInterstitial = "adIdRewardInterstitial";
    private static final String adIdRewardVideo = "adIdRewardVideo";
    public static String adIdRewardVideo2 = "adIdRewardVideo2";
    private static String adIdWallpaperFeed= "adIdWallpaperFeed";
    private static final String showPremiumOnResumeAd = "showPremiumOnResumeAd";
    public static String adEnabledOnResume = "adEnabledOnResume";
    private static String adEnabledExitInterstitial = "adEnabledExitInterstitial"; //ad exit interstitial
    private static String adEnabledExitBanner2 = "adEnabledExitBanner2"; //ad exit banner2
    private static final String adEnabledGoPremium = "adEnabledGoPremium";
    private static final String adEnabledFeedWallpaper = "adEnabledFeedWallpaper";
    private static String adEnabledApplyTheme= "adEnabledApplyTheme";
    private static final String rewardedVideoWithEcpmFloor = "rewardedVideoWithEcpmFloor";
    private static String goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd";
    public static  String shouldDisplayAdOnResume = "shouldDisplayAdOnResume"; //display ad on resume
    private static final String adEnabledHomeBanner = "adEnabledHomeBanner"; //display ad on home banner
    public static String displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog"; //display set dialog
    public static String displayEarnPointsDialog =  "displayEarnPointsDialog"; //display earn points dialog
    public static String adGapGoPremium = "adGapGoPremium"; //ad gap for goPremium dialog
    private static String adGapOnResume = "adGapOnResume"; //ad gap on resume
    private static String adGapArisOnResume = "adGapArisOnResume";
    private static String adGapExitInterstitial = "adGapExitInterstitial"; //ad gap for exit interstital ads
    private static String adGapApplyTheme = "adGapApplyTheme"; //ad gap for apply theme
    private static String forceDisplayWhenNotReady = "forceDisplayWhenNotReady";
    private static String useVideoForRewardOnly = "useVideoForRewardOnly";
    private static String enableLoadRewardOnStart = "enableLoadRewardOnStart"; //load reward on start
    private static String showTiredOfVideos = "showTiredOfVideos";
    private static String showTiredOfVideosInterval = "showTiredOfVideosInterval";
    private static final String useEarnPointsDialog = "useEarnPointsDialog";
    private static  String xadId = "xad_id";
    /**
     * Remote Config keys are matched exactly, so callers must pass these snake_case literals as
     * written, even where neighbouring names use camelCase.
     */
    private static final String xadGapInMinutes = "xad_gap_in_minutes";
    private static final String xadInitGapInMinutes = "xad_init_gap_in_minutes";
    private static final String xadEnabled = "xad_enabled";
    private static final String xadEnabledOnInit = "xad_enabled_on_init";
    private static final String xadAddExtraInMinutes = "xad_add_extra_in_minutes";
    private static  String tutorialDefaultHome = "tutorial_default_home"; //tutorial set default home id
    private static final String tutorialNotification = "tutorial_notification";
    private static final String tutorialChat = "tutorial_chat";
    private static final String tutorialFolder = "tutorial_folder";
    private static final String tutorialContact = "tutorial_contact";
    private static final String tutorialInstantRun = "tutorial_instant_run";
    private static String resumeAdFreezeMinute = "resumeAdFreezeMinute";

    /**
     * The literal spells AD in capitals, unlike the field name. Remote Config is asked for the
     * literal, so a parameter set up as goPremiumAd1PlacementOnly would not match.
     */
    private static final String goPremiumAd1PlacementOnly = "goPremiumAD1PlacementOnly";
    public static String displayLastMinuteDiscount = "displayLastMinuteDiscount";
    public static String campaignLandscapeEntered2 = "campaign_landscape_entered2";
    public static String campaignVipFailed2 = "campaign_vip_failed2";
    private static String campaignAppDrawer = "campaign_app_drawer";
    private static String interstitialOnResume =  "interstitial_on_resume";
    public static String interstitialOnResumePro =  "interstitial_on_resume_pro";
    public static String interstitialGoPremium = "interstitial_go_premium";
    public static String campaignStore =  "campaign_store";
    /**
     * Holds the same literal as KEY_CONFIG_CAMPAIGN. Because this field is public and not final, a
     * reassignment here would leave the final constant pointing at the old parameter.
     */
    public static String campaignConfig =  "campaign_config";
    private static String campaignExit =  "campaign_exit";
    private static final String campaignTutorial =  "campaign_tutorial";
    private static String pipeColors =  "pipe_colors";
    private static final String adResumeCampaignFirst = "adResumeCampaignFirst";
    private static final String locationViewAlwaysShare = "location_view_always_share";
    private static final String marketingUseDynamicLink = "marketing_use_dynamic_link";
    private static String wordsInShareLocation = "words_in_share_location"; //the message when sharing location
    private static String shareNameCardRequired = "share_name_card_required"; //share name card
    private static String shareNameCardProfileMustSet = "share_name_card_profile_must_set";
    private static String profileNotRequiredUseDefault = "profile_not_required_use_default";
    private static final String nameCardStyle = "name_card_style"; //style of the name card image
    private static final String idPipeOnStart = "id_pipe_on_start"; //the id of pipe on start
    private static String adIdFeedOnEnter = "adIdFeedOnEnter";
    private static String adIdExitBanner2 = "adIdExitBanner2"; //exit banner2
    private static String adIdWindow = "adIdWindow"; //ad window, alert window
    private static String windowAdEnabled = "window_ad_enabled"; //enble window ad
    private static String adGapWindow = "ad_gap_window";
    private static final String onEnterAdEnabled2 = "on_enter_ad_enabled2"; //on enter ad enabled
    private static String notificationToAd = "notification_to_ad";
    private static String onEnterToAd = "on_enter_to_ad";
    private static String adGapOnEnter = "ad_gap_on_enter"; //interval between on enter ads
    private static String notificationReplyEnabled = "notification_reply_enabled"; //enable notification reply directly
    private static String notificationAdType = "notification_ad_type";
    private static final String showPremiumInThemeGap = "show_premium_in_theme_gap";
    private static final String showPremiumInThemeEnabled = "show_premium_in_theme_enabled";
    private static final String displayPipeOnStartOnce = "display_pipe_on_start_once";
    private static  final String countToRateUs = "count_to_rate_us";
    private static  final String rateUsStyle = "rate_us_style";
    private static final String shouldConsumePoints = "should_consume_points";
    private static String proConfigurable = "pro_configurable";
    private static String freeTrailMin = "free_trail_min"; //free trail min for pro
    /**
     * Only a parameter name like the rest. No field in this class records whether a fetch has
     * arrived or been activated.
     */
    private static String hasReceivedRemoteConfig = "has_received_remote_config";
    private static String alwaysReloadInterstitialAd = "always_reload_interstitial_ad";
    private static String adIdAppDrawer = "adIdAppDrawer";
    private static String shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts";
    private static String alwaysDisplayAdOnEarningPts = "always_display_ad_on_earning_pts";
    private static String showQuitDialog = "show_quit_dialog";
    private static String applyThemeStrategy = "apply_theme_strategy";
    private static String serverWallpaperPrefix =  "server_wallpaper_prefix";
    private static final String serverWallpaperSize = "server_wallpaper_size";
    private static String hourToDisplayUnlock = "hour_to_display_unlock";
    private static String tutorialBlogList = "tutorial_blog_list"; //tutorial blog list
    private static String numberToLuckyDraw = "number_to_lucky_draw";
    private static final String checkThemesTimeGap = "checkThemesTimeGap";
    /**
     * A different parameter from checkThemesTimeGap above. The two differ in spelling and in case
     * style, so they are read separately.
     */
    public static String checkThemesTimeMin = "check_themes_time_min";
    private static String shouldClearNewThemeHint = "shouldClearNewThemeHint";
    private static String displayPushHomeSet = "displayPushHomeSet";
    private static final String displayAdOnMemoryClean = "displayAdOnMemoryClean";
    private static String admobManualTimeout = "admobManualTimeout";
    private static String admobTimeoutMS= "admobTimeoutMS"; //admob timeout
    private static String maxDisplayDrawer = "maxDisplayDrawer";
    private static String locationShowSendBtn = "locationShowSendBtn";
    private static final String widgetClickAreaAll = "widget_click_area_all";
    private static String widgetFreeMethodMax = "widget_free_method_max";
    private static String adGapAppDrawer =  "adGapAppDrawer";
    private static String adEnabledAppDrawer2 =   "adEnabledAppDrawer2";
    private static String appDrawerAdType =  "app_drawer_ad_type";
    private static String unlockPluginPremium1st = "unlock_plugin_premium_1st";
    private static final String setHomeToUnlockPlugin = "set_home_to_unlock_plugin";
    private static  String setHomeToUnlockPlugin1st =  "set_home_to_unlock_plugin_1st";
    private static String showPTutorialOnStart =  "show_p_tutorial_on_start";
    private static String alwaysUnlockMemoryWidget =  "always_unlock_memory_widget";
    private static String memoryWidgetBling =  "memory_widget_bling";
    public static final String lockWidgetOnResume = "lock_widget_on_resume";
    private static String countToLockWidget =  "count_to_lock_widget";
    public static String countToR4p =  "count_to_r4p";
    /** Home reads count_to_r4p (themes applied before the offer to rate for premium) and the landscape campaign under these names. */
    public static final String appliedThemesForRating = "count_to_r4p";
    /**
     * Holds the same literal as campaignLandscapeEntered2, so both read one parameter. Being
     * final, it keeps that literal even if the public non-final field is reassigned.
     */
    public static final String campaignLandscape = "campaign_landscape_entered2";
    /** adGapGoPremium with this value: premium is offered in a dialog, else on its own screen. */
    public static final int goPremiumDialogValue = 0;
    private static String toManyAdsCurrencies =  "to_many_ads_currencies";
    private static String adGapWindowReload = "ad_gap_window_reload";
    private static String adWindowMaxVisible = "ad_window_max_visible";
    private static String goPremiumAfterAdsGap = "go_premium_after_ads_gap";
    private static String gpaaOffset = "gpaa_offset";
    public static String alwaysUseSystemNotification = "always_use_system_notification";
    private static String themeKeyboardLocked2 = "theme_keyboard_locked2";
    private static String clickWidgetToChange = "click_widget_to_change";
    private static String usePopupNewTheme = "use_popup_new_theme";
    private static final String incrementDownloads = "increment_downloads";
    private static String enableApplyThemeFree = "enable_apply_theme_free"; //apply theme free,
    private static String applyThemeFreeMax= "apply_theme_free_max"; //apply theme max
    private static String adIdAppOpen= "adIdAppOpen";
    private static String adEnabledAppOpen= "adEnabledAppOpen";
    private static String wppAppPkgName= "wppAppPkgName";
    private static final String adGapAppOpen= "adGapAppOpen"; //gap for AppOpen;
    private static final String adGapArisOnResume2= "adGapArisOnResume2";
    public static String adIdGoPremium = "adIdGoPremium";
    public static String adIdOnResume = "adIdOnResume";
    private static String adEnabledResumeArisPage= "adEnabledResumeArisPage";
    /**
     * getIntValue and getBooleanValue build suffixed names as key + "_" + suffix. So when the
     * context suffix is v2, a suffixed read of adEnabledGoPremium asks for this very parameter.
     */
    private static String adEnabledGoPremiumV2= "adEnabledGoPremium_v2";
    private static String itAdHasBaseEcpm= "itAdHasBaseEcpm";
    private static String adEnabledConfigTheme = "adEnabledConfigTheme";
    private static String isConfigAvailable = "is_config_available";
    private static String goPremiumAfterResumeAd = "goPremiumAfterResumeAd";
    private static String goPremiumAfterResumeAdGap = "goPremiumAfterResumeAdGap";
    private static String keyboardAsDfLangs= "keyboard_as_df_langs";
    private static final String useCacheAds = "use_cache_ads";
    private static final String unlockAdNotLoaded = "unlock_ad_not_loaded";
    private static String rewardedNotEnabled = "rewarded_not_enabled";
    /** Key names as the Kotlin callers read them. */
    public static final String NotificationAdType = notificationAdType, NotificationToAd = notificationToAd,
            AdGapWindowReload = adGapWindowReload, AdGapWindow = adGapWindow, AdWindowMaxVisible = adWindowMaxVisible,
            IsConfigAvailable = isConfigAvailable, GoPremiumAfterResumeAd = goPremiumAfterResumeAd;
    /**
     * Passed to fetch as a cache age in seconds, so a fetch made sooner than that after the last
     * fetched values may be answered from the library's cache. It is read only where
     * getRemoteConfig issues its single fetch, so changing it later affects only managers that
     * have not yet initialised.
     */
    private static long cacheExpirationSeconds = 3600L; // cache expiration, 1 hour


    /**
     * The static getters from here on return key names only. To get a configured number or flag,
     * pass the name to getIntValue or getBooleanValue with a context and a default.
     */
    public static final String getAdGapOnResume() {
        return adGapOnResume;
    }

    /**
     * Returns the name adGapArisOnResume. The similar adGapArisOnResume2 field is a separate
     * parameter and is never returned here.
     */
    public static final String getAdGapArisOnResume() {
        return adGapArisOnResume;
    }

    public static final String getAdGapExitInterstitial() {
        return adGapExitInterstitial;
    }

    public static final String getAdGapApplyTheme() {
        return adGapApplyTheme;
    }

    /**
     * A name like the others; what the flag does is decided by whoever reads its value, not by
     * this class.
     */
    public static final String getForceDisplayWhenNotReady() {
        return forceDisplayWhenNotReady;
    }

    public static final String getUseVideoForRewardOnly() {
        return useVideoForRewardOnly;
    }

    public static final String getEnableLoadRewardOnStart() {
        return enableLoadRewardOnStart;
    }

    public static final String getShowTiredOfVideos() {
        return showTiredOfVideos;
    }

    public static final String getShowTiredOfVideosInterval() {
        return showTiredOfVideosInterval;
    }

    /**
     * The only xad_ name with a getter; the gap, enabled and extra-minute xad_ names stay private.
     */
    public static final String getXadId() {
        return xadId;
    }

    public static final String getTutorialDefaultHome() {
        return tutorialDefaultHome;
    }

    public static final String getResumeAdFreezeMinute() {
        return resumeAdFreezeMinute;
    }

    /**
     * Reads a public non-final field, so the result reflects any reassignment made elsewhere
     * before the call.
     */
    public static final String getDisplayLastMinuteDiscount() {
        return displayLastMinuteDiscount;
    }

    public static final String getCampaignLandscapeEntered2() {
        return campaignLandscapeEntered2;
    }

    public static final String getCampaignVipFailed2() {
        return campaignVipFailed2;
    }

    public static final String getCampaignAppDrawer() {
        return campaignAppDrawer;
    }

    /**
     * interstitial_on_resume and interstitial_on_resume_pro are separate parameters; this getter
     * returns the first, and the next returns the second.
     */
    public static final String getInterstitialOnResume() {
        return interstitialOnResume;
    }

    public static final String getInterstitialOnResumePro() {
        return interstitialOnResumePro;
    }

    public static final String getInterstitialGoPremium() {
        return interstitialGoPremium;
    }

    public static final String getCampaignStore() {
        return campaignStore;
    }

    /**
     * Returns the same literal as KEY_CONFIG_CAMPAIGN, so a value read through either name is the
     * same parameter's value.
     */
    public static final String getCampaignConfig() {
        return campaignConfig;
    }

    public static final String getCampaignExit() {
        return campaignExit;
    }

    public static final String getPipeColors() {
        return pipeColors;
    }

    /**
     * The name of a text parameter; read it with getString2 or getString, because the number and
     * flag readers would fall back to their defaults on ordinary text.
     */
    public static final String getWordsInShareLocation() {
        return wordsInShareLocation;
    }

    public static final String getShareNameCardRequired() {
        return shareNameCardRequired;
    }

    public static final String getShareNameCardProfileMustSet() {
        return shareNameCardProfileMustSet;
    }

    public static final String getProfileNotRequiredUseDefault() {
        return profileNotRequiredUseDefault;
    }


    public static final String getShowQuitDialog() {
        return showQuitDialog;
    }

    public static final String getApplyThemeStrategy() {
        return applyThemeStrategy;
    }

    public static final String getAdIdFeedOnEnter() {
        return adIdFeedOnEnter;
    }

    public static final String getAdIdExitBanner2() {
        return adIdExitBanner2;
    }

    public static final String getAdIdWindow() {
        return adIdWindow;
    }

    /**
     * Returns the snake_case name window_ad_enabled. Reading it with getBooleanValue turns only
     * the text true, in any case, into true.
     */
    public static final String getWindowAdEnabled() {
        return windowAdEnabled;
    }

    public static final String getAdGapWindow() {
        return adGapWindow;
    }

    /**
     * The final alias AdGapWindowReload was copied from this field when the class was initialised.
     * Both give the same name as long as the private field keeps its initial literal.
     */
    public static final String getAdGapWindowReload() {
        return adGapWindowReload;
    }

    public static final String getAdWindowMaxVisible() {
        return adWindowMaxVisible;
    }

    /**
     * Also exposed as the final alias NotificationAdType, which callers can use without a method
     * call.
     */
    public static final String getNotificationAdType() {
        return notificationAdType;
    }

    public static final String getNotificationToAd() {
        return notificationToAd;
    }

    public static final String getOnEnterToAd() {
        return onEnterToAd;
    }

    public static final String getAdGapOnEnter() {
        return adGapOnEnter;
    }

    public static final String getNotificationReplyEnabled() {
        return notificationReplyEnabled;
    }

    /**
     * Returns count_to_r4p, the same literal held by the final constant appliedThemesForRating.
     */
    public static final String getCountToR4p() {
        return countToR4p;
    }

    public static final String getAlwaysUseSystemNotification() {
        return alwaysUseSystemNotification;
    }


    /**
     * Only the name is returned; whether the value is a flag or a number is decided by the reader
     * method the caller chooses.
     */
    public static final String getProConfigurable() {
        return proConfigurable;
    }

    public static final String getFreeTrailMin() {
        return freeTrailMin;
    }

    /**
     * Returns a parameter name, not a status; a caller must still read its value through one of
     * the reader methods.
     */
    public static final String getHasReceivedRemoteConfig() {
        return hasReceivedRemoteConfig;
    }

    public static final String getAlwaysReloadInterstitialAd() {
        return alwaysReloadInterstitialAd;
    }

    public static final String getShouldDisplayAdNotEarningPts() {
        return shouldDisplayAdNotEarningPts;
    }

    public static final String getAlwaysDisplayAdOnEarningPts() {
        return alwaysDisplayAdOnEarningPts;
    }


    public static final String getServerWallpaperPrefix() {
        return serverWallpaperPrefix;
    }

    public static final String getHourToDisplayUnlock() {
        return hourToDisplayUnlock;
    }

    public static final String getTutorialBlogList() {
        return tutorialBlogList;
    }

    public static final String getNumberToLuckyDraw() {
        return numberToLuckyDraw;
    }

    public static final String getCheckThemesTimeMin() {
        return checkThemesTimeMin;
    }

    public static final String getShouldClearNewThemeHint() {
        return shouldClearNewThemeHint;
    }

    public static final String getDisplayPushHomeSet() {
        return displayPushHomeSet;
    }

    /**
     * Pair this with getAdmobTimeoutMS. The timeout value arrives as text and is turned into a
     * number by getIntValue, which keeps the default for any value Integer.parseInt rejects.
     */
    public static final String getAdmobManualTimeout() {
        return admobManualTimeout;
    }

    public static final String getAdmobTimeoutMS() {
        return admobTimeoutMS;
    }

    public static final String getMaxDisplayDrawer() {
        return maxDisplayDrawer;
    }

    public static final String getLocationShowSendBtn() {
        return locationShowSendBtn;
    }

    /**
     * widget_free_method_max is a different parameter from show_free_method_max2, returned by
     * getShowFreeMethodMax2.
     */
    public static final String getWidgetFreeMethodMax() {
        return widgetFreeMethodMax;
    }

    public static final String getAdGapAppDrawer() {
        return adGapAppDrawer;
    }

    public static final String getAdEnabledAppDrawer2() {
        return adEnabledAppDrawer2;
    }

    public static final String getAdIdAppDrawer() {
        return adIdAppDrawer;
    }

    public static final String getAppDrawerAdType() {
        return appDrawerAdType;
    }

    public static final String getUnlockPluginPremium1st() {
        return unlockPluginPremium1st;
    }

    public static final String getSetHomeToUnlockPlugin1st() {
        return setHomeToUnlockPlugin1st;
    }

    public static final String getShowPTutorialOnStart() {
        return showPTutorialOnStart;
    }

    public static final String getAlwaysUnlockMemoryWidget() {
        return alwaysUnlockMemoryWidget;
    }

    public static final String getMemoryWidgetBling() {
        return memoryWidgetBling;
    }

    public static final String getCountToLockWidget() {
        return countToLockWidget;
    }

    /**
     * Returns the literal exactly as spelled, to_many_ads_currencies; a parameter spelled another
     * way would not be found.
     */
    public static final String getToManyAdsCurrencies() {
        return toManyAdsCurrencies;
    }
    public static final String getGoPremiumAfterAdsGap() {
        return goPremiumAfterAdsGap;
    }

    public static final String getGpaaOffset() {
        return gpaaOffset;
    }

    public static final String getThemeKeyboardLocked2() {
        return themeKeyboardLocked2;
    }

    public static final String getClickWidgetToChange() {
        return clickWidgetToChange;
    }


    public static final String getUsePopupNewTheme() {
        return usePopupNewTheme;
    }

    public static final String getEnableApplyThemeFree() {
        return enableApplyThemeFree;
    }

    /**
     * Meant to be read as a number; for example, a remote value of 3 read with getIntValue and a
     * default of 0 gives 3, and an empty value gives 0.
     */
    public static final String getApplyThemeFreeMax() {
        return applyThemeFreeMax;
    }
    public static final String getAdIdAppOpen() {
        return adIdAppOpen;
    }
    public static final String getAdEnabledAppOpen() {
        return adEnabledAppOpen;
    }

    public static final String getWppAppPkgName() {
        return wppAppPkgName;
    }

    public static final String getAdIdGoPremium() {
        return adIdGoPremium;
    }

    public static final String getAdIdOnResume() {
        return adIdOnResume;
    }
    public static final String getAdEnabledResumeArisPage() {
        return adEnabledResumeArisPage;
    }
    public static final String getAdEnabledGoPremiumV2() {
        return adEnabledGoPremiumV2;
    }
    public static final String getItAdHasBaseEcpm() {
        return itAdHasBaseEcpm;
    }
    public static final String getAdEnabledConfigTheme() {
        return adEnabledConfigTheme;
    }
    public static final String getIsConfigAvailable() {
        return isConfigAvailable;
    }
    public static final String getGoPremiumAfterResumeAd() {
        return goPremiumAfterResumeAd;
    }
    public static final String getGoPremiumAfterResumeAdGap() {
        return goPremiumAfterResumeAdGap;
    }
    /**
     * Same string as Keys.keyboardLanguages, so either path reads the same parameter.
     */
    public static final String getKeyboardAsDfLangs() {
        return keyboardAsDfLangs;
    }
    public static final String getRewardedNotEnabled() {
        return rewardedNotEnabled;
    }
    /**
     * Returns the field unchecked; it is null until getOrCreateInstance or setInstance has run.
     */
    public static final RemoteConfigManager getInstance() {
        return instance;
    }
    /**
     * Replacing the shared manager means later reads go through the new one, which sets up
     * Firebase and issues its own fetch on its first read. Passing null makes the next
     * getOrCreateInstance build a fresh manager.
     */
    public static final void setInstance(RemoteConfigManager obj) {
         instance = obj;
    }
    public static final String getShowFreeMethodMax2() {
        return showFreeMethodMax2;
    }
    public static final String getShowSetHomeMax2() {
        return showSetHomeMax2;
    }
    public static final String getShowRateUsMax2() {
        return showRateUsMax2;
    }
    /**
     * The value is usually read as a number; the interval unit depends on the code that consumes
     * it.
     */
    public static final String getMemoryCleanInterval() {
        return memoryCleanInterval;
    }
    public static final String getTest() {
        return test;
    }
    public static final String getDisplayOriginalPrice() {
        return displayOriginalPrice;
    }
    public static final String getDisplayCountDown() {
        return displayCountDown;
    }
    public static final String getGoldToPremium() {
        return goldToPremium;
    }
    public static final String getMinsToWatchRewardVideo() {
        return minsToWatchRewardVideo;
    }
    public static final String getGoPremiumOnWidgetMethod() {
        return goPremiumOnWidgetMethod;
    }
    public static final String getLoginRequiredGoVIP() {
        return loginRequiredGoVIP;
    }
    /**
     * Returns the int field, which is 1 unless code elsewhere assigns it.
     */
    public static final int getConfigVersion() {
        return configVersion;
    }
    public static final String getShowBootLog() {
        return showBootLog;
    }
    public static final String getAdIdHomeBanner() {
        return adIdHomeBanner;
    }
    public static final String getAdIdRewardInterstitial() {
        return adIdRewardInterstitial;
    }
    public static final String getAdIdRewardVideo2() {
        return adIdRewardVideo2;
    }
    public static final String getAdIdWallpaperFeed() {
        return adIdWallpaperFeed;
    }
    public static final String getAdEnabledOnResume() {
        return adEnabledOnResume;
    }
    public static final String getAdEnabledExitInterstitial() {
        return adEnabledExitInterstitial;
    }
    public static final String getAdEnabledExitBanner2() {
        return adEnabledExitBanner2;
    }
    public static final String getAdEnabledApplyTheme() {
        return adEnabledApplyTheme;
    }
    public static final String getGoPremiumAfterArisPageAd() {
        return goPremiumAfterArisPageAd;
    }
    public static final String getShouldDisplayAdOnResume() {
        return shouldDisplayAdOnResume;
    }
    public static final String getDisplaySetDefaultHomeDialog() {
        return displaySetDefaultHomeDialog;
    }
    public static final String getDisplayEarnPointsDialog() {
        return displayEarnPointsDialog;
    }
    public static final String getAdGapGoPremium() {
        return adGapGoPremium;
    }
    /**
     * Static, so the anonymous fetch listener can reach the private field through the manager it
     * captured. It returns null for a manager whose getRemoteConfig has not yet run.
     */
    public static final FirebaseRemoteConfig remoteConfigOf(RemoteConfigManager manager) {
        return manager.remoteConfig;
    }
    /**
     * Lazily sets up the library on the first call for this manager and returns the stored
     * instance on every later call. Only that first call starts a fetch, so values change at most
     * once, when that fetch completes and is activated.
     */
    private final FirebaseRemoteConfig getRemoteConfig() {
        if(this.remoteConfig==null) { //only fetch once
            this.remoteConfig =  FirebaseRemoteConfig.getInstance();
            if(this.remoteConfig != null) {
                // An empty builder applies the library's default fetch settings; no minimum
                // interval or timeout is set here.
                this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().build());
            }
            if(this.remoteConfig != null) {
                // Loads defaults from an XML resource. Keys listed there return those values until
                // a fetch is activated, and keys absent from both defaults and remote data return
                // the library's empty value.
                this.remoteConfig.setDefaults(R.xml.remote_config_defaults);
            }
            if(this.remoteConfig != null) {
                // The fetch is asynchronous and returns at once. The caller of this first read
                // therefore gets the values held before any new data arrives.
                Task<Void> remoteTask = this.remoteConfig.fetch(cacheExpirationSeconds);
                if (remoteTask != null) {
                    // The listener runs later, when the fetch finishes, and by then this method
                    // has returned.
                    remoteTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            // A failed fetch is ignored. Values stay as they were, and this
                            // manager makes no further fetch because later calls skip this block.
                            if (task.isSuccessful()) {// After config data is successfully fetched, it must be activated before newly fetched
                                // values are returned.
                                FirebaseRemoteConfig config =  RemoteConfigManager.remoteConfigOf(RemoteConfigManager.this);
                                if(config != null) {
                                    // Reads made before this point have already returned older
                                    // values. Only calls made after activation see the fetched
                                    // ones, so startup code may act on defaults.
                                    config.activateFetched();
                                }
                            }
                        }
                    });
                }
            }

        }
        // Returns null only if the library's getInstance did; every reader method checks for that
        // and falls back.
        return this.remoteConfig;
    }

    /**
     * Reads an int, preferring the suffixed parameter over the plain one, and keeping the caller's
     * default when both are empty or unparsable. For example, with key adGapOnResume, suffix b and
     * default 60: adGapOnResume_b is tried first, then adGapOnResume, and a value of 30 returns
     * 30.
     */
    public final int getIntValue(Context context, String key, int value) {
        // The suffix depends on the context passed in, so the same key can resolve to different
        // parameters for different callers.
        String suffix = AppSettings.getConfigSuffix(context);
        final FirebaseRemoteConfig config = this.getRemoteConfig();
        // a value stored under key + "_" + suffix takes precedence over the plain key
        String strValue = config != null ? config.getString(key+"_"+suffix) : "";
        // Turns a null result into empty text, so the length check below treats it like a missing
        // parameter.
        if(strValue == null) {strValue="";}
        // An empty suffixed value counts as unset and falls through to the plain key. A suffixed
        // parameter deliberately set to empty text therefore cannot override the plain one.
        if (strValue.length() == 0) {
            // Returns the same stored instance; no second setup or fetch happens here.
            final FirebaseRemoteConfig plainConfig = this.getRemoteConfig();
            strValue = plainConfig != null ? plainConfig.getString(key) : "";
            if (strValue == null) {
                strValue = "";
            }
        }
        // Parsing is skipped when neither key has text, so the default is returned untouched.
        if (strValue.length() != 0) {
            try {
                // Integer.parseInt rejects 1.5, " 30", 30s and out-of-range text such as
                // 3000000000. Each of those throws, is caught, and leaves the default in place.
                value =  Integer.parseInt(strValue);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Reads only the plain key, with no suffix and no caller default. It returns empty text rather
     * than null when the library or config gives nothing.
     */
    public final String getString2(String key) {
        final FirebaseRemoteConfig config = this.getRemoteConfig();
        String strValue = config != null ? config.getString(key) : "";
        if(strValue==null) {strValue="";}
        return strValue;
    }

    /**
     * Calling this early, for example at startup, starts the single fetch sooner, which gives
     * activation more time to finish before values are first needed.
     */
    public final void ensureInitialized() {
        this.getRemoteConfig(); //make  sure initialized
    }

    /**
     * Same lookup order as getIntValue: suffixed key, then plain key, then the caller's default.
     */
    public final boolean getBooleanValue(Context context, String key, boolean value) {
        String suffix = AppSettings.getConfigSuffix(context);
        final FirebaseRemoteConfig config = this.getRemoteConfig();
        // a value stored under key + "_" + suffix takes precedence over the plain key
        String strValue = config != null ? config.getString(key+"_"+suffix) : "";
        // Null becomes empty text, so it is treated as unset rather than parsed.
        if(strValue == null) {strValue="";}
        if (strValue.length() == 0) {
            final FirebaseRemoteConfig plainConfig = this.getRemoteConfig();
            strValue = plainConfig != null ? plainConfig.getString(key) : "";
            if(strValue==null) {strValue="";}
        }
        if (strValue.length() != 0) {
            try {
                 // Boolean.parseBoolean returns true only for true, ignoring case. Any other
                 // non-empty text, such as 1 or yes, gives false and replaces the default: with a
                 // default of true and a remote value of yes, the result is false.
                 value = Boolean.parseBoolean(strValue);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Reads only the plain key, uses the library's own boolean conversion, and has no caller
     * default. It returns false when the config instance is null.
     */
    public final boolean getBoolean(String key) {
        final FirebaseRemoteConfig config =  this.getRemoteConfig();
        boolean value = config != null ? config.getBoolean(key) : false;
        return value;
    }

    /**
     * The library returns a long, and the cast keeps its low 32 bits. For example, 4294967297
     * becomes 1 and 2147483648 becomes -2147483648. It returns 0 when the config instance is null.
     */
    public final int getLong(String key) {
        final FirebaseRemoteConfig config =  this.getRemoteConfig();
        int value = config != null ? (int)config.getLong(key) : 0;
        return value;
    }

    /**
     * The form the callers read flags with a default in.
     */
    public final boolean getBoolean(Context context, String key, boolean value) {
        // Unlike the one-argument getBoolean, this goes through getBooleanValue, so it applies the
        // context suffix and the caller's default.
        return getBooleanValue(context, key, value);
    }

    /**
     * The form the callers read int values in: the plain key, as getLong reads it.
     */
    public final int getInt(String key) {
        // Plain key only, with the narrowing cast of getLong. The overload taking a context
        // applies the suffix and a default instead.
        return getLong(key);
    }

    /** An int with the caller's default, as getIntValue reads it. */
    public final int getInt(Context context, String key, int value) {
        // Context-aware counterpart of getInt(String); suffixed key first, then plain key, then
        // the default.
        return getIntValue(context, key, value);
    }

    /**
     * The form the callers read string values in.
     */
    public final String getString(String key) {
        // No suffix is applied, so a per-context override stored under key_suffix is never seen
        // through this method.
        return getString2(key);
    }

    /**
     * Key names under the names the callers use.
     */
    public static final class Keys {
        /** The languages, ';'-separated, whose users get the app's own keyboard by default. */
        public static String keyboardLanguages() {
            // Returns keyboard_as_df_langs. Read it with getString to get the text; splitting it
            // into languages is left to the caller.
            return keyboardAsDfLangs;
        }
    }

    /**
     * Mirrors the outer static name getters as instance methods and owns creation of the shared
     * manager. It holds no state of its own.
     */
    public static final class Companion {
        /**
         * Unused directly; the public constructor below chains to it.
         */
        private Companion() {
        }

        /**
         * The marker argument is ignored. The outer class passes null when building its single
         * Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * One of three private names reachable only through the Companion.
         */
        public final String getInterstitialOnCloseKey() {
            return interstitialOnClose;
        }

        public final String getApplyForFreeKey() {
            return applyForFree;
        }

        public final String getApplyForFreeTimesKey() {
            return applyForFreeTimes;
        }

        /**
         * Each mirror method from here on simply delegates to the outer static getter, so both
         * routes always return the same string.
         */
        public final String getAdGapOnResume() {
            return RemoteConfigManager.getAdGapOnResume();
        }

        public final String getAdGapArisOnResume() {
            return RemoteConfigManager.getAdGapArisOnResume();
        }

        public final String getAdGapExitInterstitial() {
            return RemoteConfigManager.getAdGapExitInterstitial();
        }

        public final String getAdGapApplyTheme() {
            return RemoteConfigManager.getAdGapApplyTheme();
        }

        public final String getForceDisplayWhenNotReady() {
            return RemoteConfigManager.getForceDisplayWhenNotReady();
        }

        public final String getUseVideoForRewardOnly() {
            return RemoteConfigManager.getUseVideoForRewardOnly();
        }

        public final String getEnableLoadRewardOnStart() {
            return RemoteConfigManager.getEnableLoadRewardOnStart();
        }

        public final String getShowTiredOfVideos() {
            return RemoteConfigManager.getShowTiredOfVideos();
        }

        public final String getShowTiredOfVideosInterval() {
            return RemoteConfigManager.getShowTiredOfVideosInterval();
        }

        /**
         * Only this xad_ name is reachable from outside; the other xad_ names are private fields
         * with no getter on either class.
         */
        public final String getXadId() {
            return RemoteConfigManager.getXadId();
        }



        public final String getTutorialDefaultHome() {
            return RemoteConfigManager.getTutorialDefaultHome();
        }

        public final String getResumeAdFreezeMinute() {
            return RemoteConfigManager.getResumeAdFreezeMinute();
        }

        public final String getDisplayLastMinuteDiscount() {
            return RemoteConfigManager.getDisplayLastMinuteDiscount();
        }

        public final String getCampaignLandscapeEntered2() {
            return RemoteConfigManager.getCampaignLandscapeEntered2();
        }

        public final String getCampaignVipFailed2() {
            return RemoteConfigManager.getCampaignVipFailed2();
        }

        public final String getCampaignAppDrawer() {
            return RemoteConfigManager.getCampaignAppDrawer();
        }

        public final String getInterstitialOnResume() {
            return RemoteConfigManager.getInterstitialOnResume();
        }

        public final String getInterstitialOnResumePro() {
            return RemoteConfigManager.getInterstitialOnResumePro();
        }

        public final String getInterstitialGoPremium() {
            return RemoteConfigManager.getInterstitialGoPremium();
        }

        public final String getCampaignStore() {
            return RemoteConfigManager.getCampaignStore();
        }

        /**
         * Same parameter as KEY_CONFIG_CAMPAIGN, since both hold the same literal.
         */
        public final String getCampaignConfig() {
            return RemoteConfigManager.getCampaignConfig();
        }

        public final String getCampaignExit() {
            return RemoteConfigManager.getCampaignExit();
        }

        public final String getPipeColors() {
            return RemoteConfigManager.getPipeColors();
        }

        public final String getWordsInShareLocation() {
            return RemoteConfigManager.getWordsInShareLocation();
        }

        public final String getShareNameCardRequired() {
            return RemoteConfigManager.getShareNameCardRequired();
        }

        public final String getShareNameCardProfileMustSet() {
            return RemoteConfigManager.getShareNameCardProfileMustSet();
        }

        public final String getProfileNotRequiredUseDefault() {
            return RemoteConfigManager.getProfileNotRequiredUseDefault();
        }

        public final String getAdIdFeedOnEnter() {
            return RemoteConfigManager.getAdIdFeedOnEnter();
        }

        public final String getAdIdExitBanner2() {
            return RemoteConfigManager.getAdIdExitBanner2();
        }

        public final String getAdIdWindow() {
            return RemoteConfigManager.getAdIdWindow();
        }

        public final String getWindowAdEnabled() {
            return RemoteConfigManager.getWindowAdEnabled();
        }

        public final String getAdGapWindow() {
            return RemoteConfigManager.getAdGapWindow();
        }

        /**
         * Returns the same string as the outer getter and the final alias AdGapWindowReload.
         */
        public final String getAdGapWindowReload() {
            return RemoteConfigManager.getAdGapWindowReload();
        }

        public final String getAdWindowMaxVisible() {
            return RemoteConfigManager.getAdWindowMaxVisible();
        }

        public final String getNotificationAdType() {
            return RemoteConfigManager.getNotificationAdType();
        }

        public final String getNotificationToAd() {
            return RemoteConfigManager.getNotificationToAd();
        }

        public final String getOnEnterToAd() {
            return RemoteConfigManager.getOnEnterToAd();
        }

        public final String getAdGapOnEnter() {
            return RemoteConfigManager.getAdGapOnEnter();
        }

        public final String getNotificationReplyEnabled() {
            return RemoteConfigManager.getNotificationReplyEnabled();
        }

        public final String getProConfigurable() {
            return RemoteConfigManager.getProConfigurable();
        }

        public final String getFreeTrailMin() {
            return RemoteConfigManager.getFreeTrailMin();
        }

        /**
         * A parameter name only; the Companion tracks nothing about fetch state.
         */
        public final String getHasReceivedRemoteConfig() {
            return RemoteConfigManager.getHasReceivedRemoteConfig();
        }

        public final String getAlwaysReloadInterstitialAd() {
            return RemoteConfigManager.getAlwaysReloadInterstitialAd();
        }

        public final String getShouldDisplayAdNotEarningPts() {
            return RemoteConfigManager.getShouldDisplayAdNotEarningPts();
        }

        public final String getAlwaysDisplayAdOnEarningPts() {
            return RemoteConfigManager.getAlwaysDisplayAdOnEarningPts();
        }

        public final String getShowQuitDialog() {
            return RemoteConfigManager.getShowQuitDialog();
        }

        public final String getApplyThemeStrategy() {
            return RemoteConfigManager.getApplyThemeStrategy();
        }


        public final String getNumberToLuckyDraw() {
            return RemoteConfigManager.getNumberToLuckyDraw();
        }

        public final String getCheckThemesTimeMin() {
            return RemoteConfigManager.getCheckThemesTimeMin();
        }

        public final String getShouldClearNewThemeHint() {
            return RemoteConfigManager.getShouldClearNewThemeHint();
        }

        public final String getDisplayPushHomeSet() {
            return RemoteConfigManager.getDisplayPushHomeSet();
        }

        public final String getLocationShowSendBtn() {
            return RemoteConfigManager.getLocationShowSendBtn();
        }

        public final String getAdGapAppDrawer() {
            return RemoteConfigManager.getAdGapAppDrawer();
        }

        public final String getAdEnabledAppDrawer2() {
            return RemoteConfigManager.getAdEnabledAppDrawer2();
        }

        public final String getAdIdAppDrawer() {
            return RemoteConfigManager.getAdIdAppDrawer();
        }

        public final String getAppDrawerAdType() {
            return RemoteConfigManager.getAppDrawerAdType();
        }

        public final String getShowPTutorialOnStart() {
            return RemoteConfigManager.getShowPTutorialOnStart();
        }

        public final String getAlwaysUnlockMemoryWidget() {
            return RemoteConfigManager.getAlwaysUnlockMemoryWidget();
        }

        public final String getMemoryWidgetBling() {
            return RemoteConfigManager.getMemoryWidgetBling();
        }

        public final String getCountToLockWidget() {
            return RemoteConfigManager.getCountToLockWidget();
        }

        public final String getToManyAdsCurrencies() {
            return RemoteConfigManager.getToManyAdsCurrencies();
        }

        /**
         * Returns count_to_r4p, the literal also held by appliedThemesForRating.
         */
        public final String getCountToR4p() {
            return RemoteConfigManager.getCountToR4p();
        }

        public final String getServerWallpaperPrefix() {
            return RemoteConfigManager.getServerWallpaperPrefix();
        }

        public final String getHourToDisplayUnlock() {
            return RemoteConfigManager.getHourToDisplayUnlock();
        }

        public final String getTutorialBlogList() {
            return RemoteConfigManager.getTutorialBlogList();
        }

        public final String getMaxDisplayDrawer() {
            return RemoteConfigManager.getMaxDisplayDrawer();
        }

        public final String getWidgetFreeMethodMax() {
            return RemoteConfigManager.getWidgetFreeMethodMax();
        }

        public final String getUnlockPluginPremium1st() {
            return RemoteConfigManager.getUnlockPluginPremium1st();
        }

        public final String getSetHomeToUnlockPlugin1st() {
            return RemoteConfigManager.getSetHomeToUnlockPlugin1st();
        }

        public final String getAdmobManualTimeout() {
            return RemoteConfigManager.getAdmobManualTimeout();
        }

        public final String getAdmobTimeoutMS() {
            return RemoteConfigManager.getAdmobTimeoutMS();
        }

        public final String getThemeKeyboardLocked2() {
            return RemoteConfigManager.getThemeKeyboardLocked2();
        }

        public final String getAlwaysUseSystemNotification() {
            return RemoteConfigManager.getAlwaysUseSystemNotification();
        }

        public final String getGoPremiumAfterAdsGap() {
            return RemoteConfigManager.getGoPremiumAfterAdsGap();
        }

        public final String getGpaaOffset() {
            return RemoteConfigManager.getGpaaOffset();
        }
        public final String getClickWidgetToChange() {
            return RemoteConfigManager.getClickWidgetToChange();
        }

        public final String getUsePopupNewTheme() {
            return RemoteConfigManager.getUsePopupNewTheme();
        }

        public final String getEnableApplyThemeFree() {
            return RemoteConfigManager.getEnableApplyThemeFree();
        }

        public final String getApplyThemeFreeMax() {
            return RemoteConfigManager.getApplyThemeFreeMax();
        }
        public final String getAdIdAppOpen() {
            return RemoteConfigManager.getAdIdAppOpen();
        }
        public final String getAdEnabledAppOpen() {
            return RemoteConfigManager.getAdEnabledAppOpen();
        }

        public final String getWppAppPkgName() {
            return RemoteConfigManager.getWppAppPkgName();
        }
        public final String getAdIdGoPremium() {
            return RemoteConfigManager.getAdIdGoPremium();
        }

        public final String getAdIdOnResume() {
            return RemoteConfigManager.getAdIdOnResume();
        }
        public final String getAdEnabledResumeArisPage() {
            return RemoteConfigManager.getAdEnabledResumeArisPage();
        }
        public final String getAdEnabledGoPremiumV2() {
            return RemoteConfigManager.getAdEnabledGoPremiumV2();
        }
        public final String getItAdHasBaseEcpm() {
            return RemoteConfigManager.getItAdHasBaseEcpm();
        }
        public final String getAdEnabledConfigTheme() {
            return RemoteConfigManager.getAdEnabledConfigTheme();
        }

        /**
         * Returns is_config_available, a name like the rest; it says nothing by itself about
         * whether a fetch has completed.
         */
        public final String getIsConfigAvailable() {
            return RemoteConfigManager.getIsConfigAvailable();

        }

        public final String getGoPremiumAfterResumeAd() {
            return RemoteConfigManager.getGoPremiumAfterResumeAd();
        }
        public final String getGoPremiumAfterResumeAdGap() {
            return RemoteConfigManager.getGoPremiumAfterResumeAdGap();
        }
        /**
         * Same result as Keys.keyboardLanguages and the outer getter.
         */
        public final String getKeyboardAsDfLangs() {
            return RemoteConfigManager.getKeyboardAsDfLangs();
        }
        public final String getRewardedNotEnabled() {
            return RemoteConfigManager.getRewardedNotEnabled();
        }
        public final String getShowFreeMethodMax2() {
            return RemoteConfigManager.getShowFreeMethodMax2();
        }
        public final String getShowSetHomeMax2() {
            return RemoteConfigManager.getShowSetHomeMax2();
        }
        public final String getShowRateUsMax2() {
            return RemoteConfigManager.getShowRateUsMax2();
        }
        public final String getMemoryCleanInterval() {
            return RemoteConfigManager.getMemoryCleanInterval();
        }
        public final String getTest() {
            return RemoteConfigManager.getTest();
        }
        public final String getDisplayOriginalPrice() {
            return RemoteConfigManager.getDisplayOriginalPrice();
        }
        public final String getDisplayCountDown() {
            return RemoteConfigManager.getDisplayCountDown();
        }
        public final String getGoldToPremium() {
            return RemoteConfigManager.getGoldToPremium();
        }
        public final String getMinsToWatchRewardVideo() {
            return RemoteConfigManager.getMinsToWatchRewardVideo();
        }
        public final String getGoPremiumOnWidgetMethod() {
            return RemoteConfigManager.getGoPremiumOnWidgetMethod();
        }
        public final String getLoginRequiredGoVIP() {
            return RemoteConfigManager.getLoginRequiredGoVIP();
        }
        /**
         * Returns an int, not a name, so it must not be passed to the reader methods as a key.
         */
        public final int getConfigVersion() {
            return RemoteConfigManager.getConfigVersion();
        }
        public final String getShowBootLog() {
            return RemoteConfigManager.getShowBootLog();
        }
        public final String getAdIdHomeBanner() {
            return RemoteConfigManager.getAdIdHomeBanner();
        }
        public final String getAdIdRewardInterstitial() {
            return RemoteConfigManager.getAdIdRewardInterstitial();
        }
        public final String getAdIdRewardVideo2() {
            return RemoteConfigManager.getAdIdRewardVideo2();
        }
        public final String getAdIdWallpaperFeed() {
            return RemoteConfigManager.getAdIdWallpaperFeed();
        }
        public final String getAdEnabledOnResume() {
            return RemoteConfigManager.getAdEnabledOnResume();
        }
        public final String getAdEnabledExitInterstitial() {
            return RemoteConfigManager.getAdEnabledExitInterstitial();
        }
        public final String getAdEnabledExitBanner2() {
            return RemoteConfigManager.getAdEnabledExitBanner2();
        }
        public final String getAdEnabledApplyTheme() {
            return RemoteConfigManager.getAdEnabledApplyTheme();
        }
        public final String getGoPremiumAfterArisPageAd() {
            return RemoteConfigManager.getGoPremiumAfterArisPageAd();
        }
        public final String getShouldDisplayAdOnResume() {
            return RemoteConfigManager.getShouldDisplayAdOnResume();
        }
        public final String getDisplaySetDefaultHomeDialog() {
            return RemoteConfigManager.getDisplaySetDefaultHomeDialog();
        }
        public final String getDisplayEarnPointsDialog() {
            return RemoteConfigManager.getDisplayEarnPointsDialog();
        }
        /**
         * Creates the shared manager on the first call and returns the stored one afterwards.
         * Creating it touches no Firebase code; setup and the fetch wait for the first value read
         * or ensureInitialized.
         */
        public final RemoteConfigManager getOrCreateInstance() {
            if(RemoteConfigManager.getInstance() == null) {
                RemoteConfigManager.setInstance(new RemoteConfigManager());
            }
            return RemoteConfigManager.getInstance();
        }

        /**
         * Delegates like the other mirrors; the value read under this name is what
         * goPremiumDialogValue is compared against.
         */
        public final String getAdGapGoPremium() {
            return RemoteConfigManager.getAdGapGoPremium();
        }

    }
}
