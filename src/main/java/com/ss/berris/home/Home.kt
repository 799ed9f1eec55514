/*
 * Hosts a remote launcher activity (mRemoteActivity, held by the base class) and wraps it with
 * billing, install-referrer tracking, theme preloading, ads, campaigns and premium dialogs.
 * onCreate builds premiumStore before the base class runs, then starts billing; the SKU query
 * result either recovers an interrupted purchase or tries to adopt a logged-in user from another
 * installed package. onRemoteActivityLoaded creates campaignHelper, which the ad and campaign
 * paths depend on. Each onResume runs any deferred callback once and may refresh themes from the
 * server. EventBus subscribers forward settings changes to the remote activity, but only when it
 * implements the matching interface.
 */
package com.ss.berris.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import android.widget.Toast

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.aris.launcher.sword.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.events.InputMethodChangeEvent
import com.ss.arison.events.NewThemeEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.events.WallpaperSelectedEvent
import com.ss.berris.BaseBerrisLauncher
import com.ss.berris.ConfigBundleBuilder
import com.ss.berris.IContact
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.ISystemWallpaper
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.LongClickable
import com.ss.berris.PurchaseManager
import com.ss.berris.TextColorable
import com.ss.berris.StartInterstitialAdEvent
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.accounts.RedeemPremiumManager
import com.ss.berris.ads.AdPlacementIds
import com.ss.berris.ads.BaseAdActivity
import com.ss.berris.adtracking.Analytics
import com.ss.berris.analytics.UbAnalysis
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.NotificationStyleChangedEvent
import com.ss.berris.configs.events.DisableContactEvent
import com.ss.berris.configs.events.EnableContactEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardHeightEvent
import com.ss.berris.configs.keyboard.KeyboardLayoutEvent
import com.ss.berris.configs.keyboard.KeyboardSoundEffectEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.configs.keyboard.KeyboardThemeEvent
import com.ss.berris.configs.keyboard.KeyboardVibrationEvent
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.dialogs.LoadingDialogFactory
import com.ss.berris.events.PremiumStatusEvent
import com.ss.berris.events.UnlockedEvent
import com.ss.berris.impl.AppFlags
import com.ss.berris.impl.PremiumStore
import com.ss.berris.market.Campaign
import com.ss.berris.market.CampaignHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.GoPremiumActivity
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeQueryLogger
import com.ss.berris.themes.ThemeManager
import com.ss.berris.utils.DefaultHomeHelper
import com.ss.berris.utils.IntentUtils
import com.ss.bitmap.BitmapUtils
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

import billing.ApplyForFreeDialog
import billing.BillingManager
import billing.BillingPromptDialog
import billing.BillingSetupListener
import billing.BillingStatusDialog
import billing.BillingTracker
import billing.PromotionTracker
import billing.Skus
import billing.UnlockDialog

import experiment.AdExperiment

import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import fcm.PushNotificationEvent

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.bridge.AdBridge
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import playstore.PlayStoreHelper

import remoteconfig.RemoteConfigManager

/**
 * The overrides further down, such as goPremium, rateUs, displayThemes, earnPoints, config and the
 * displayCampaign overloads, implement PurchaseManager, AdBridge, ICampaignBridge and
 * IConfigBridge.
 */
class Home : BaseAdActivity(), PurchaseManager, AdBridge, ICampaignBridge, IConfigBridge {

    private val certificateHex: String = "3082036d30820255a0030201020204261e59b3300d06092a864886f70d01010b05003067310b300906035504061302636e310e300c0603550408130568756e616e3111300f060355040713086368616e67736861310e300c060355040a13056d6f636161310e300c060355040b13056d6f636161311530130603550403130c59756a69616e204875616e67301e170d3135313132373037313933335a170d3433303431343037313933335a3067310b300906035504061302636e310e300c0603550408130568756e616e3111300f060355040713086368616e67736861310e300c060355040a13056d6f636161310e300c060355040b13056d6f636161311530130603550403130c59756a69616e204875616e6730820122300d06092a864886f70d01010105000382010f003082010a0282010100906f20a79740b0354436d7934ffe2a8cae74aaccf52c00115e259be9fb4ba38836562b14091654fc185414eed735194c7543481d75190477cd0dc116ad184a8b95ef99680b33a12a46cd83e2936449c422951bef7f8140d9dd1562e9321952d2e64a6bd99e292a57e523e5020a94add651469b587fa681782340ca1fd5088119e262fa79aa749ee015bdcf63115579d29a4ea3113b42df161df3b201e275a503eaaf785921d5fe37eee2f1adf08c751e75a8ed867888340dd43aa0a5417157320bbb72049b93dc0d234f789fcc12d3f900e3ae6714e458d82754f4e49ca4064572e9a66f6617a4273732b4b629e77b4defcb106000569a6f397bc892d2f5b2010203010001a321301f301d0603551d0e04160414f40f28df0a00f7a23eded61b53f8e6e41be65694300d06092a864886f70d01010b05000382010100610658b41281d14ea58097bf2b69eba8621d302876d78ec02d65d4c214e4482bf59602d295a3584de89d9345c2fe37d29fe706d2a4a417e9cd8fc8a7534a428a1d3f6d8d45a1031dfc05ab5e88be6152093cbfaed7ce4b2101c2c3c7111584f85bdf10bc3630b4acc9fd55477c428a025981afe5c66dd95c1c2983ad0ce6712e7f3de78f6ab43287f89c23058e69e26da30cafe19575b11123f7f4e872bc238377a119fe5b2577968e0b372ed541a41ca25b27b6a7a3b25a48de66f96480a4c6bab012aa9aad83938e9ac060aa7d104e67f568814969a59bf82ff43c59c3d46308ba19781ea6c4bf074dd9c73d22a562c0dd888e4522d132673b03138aec34b9"

    /**
     * Holds the most recent RedeemPremiumManager created by redeem(), so that onDestroy can
     * unregister it; it stays null until a code is redeemed.
     */
    private var accountHelper: RedeemPremiumManager? = null

    /**
     * Source of every remote-config value read here (throttle minutes, feature switches, ad ids);
     * showRemoveAdsRateDialog creates its own instance instead of using this one.
     */
    private val remoteConfig = RemoteConfigManager()

    /**
     * Assigned in onCreate before super.onCreate; goPremium logs "GoPremium<name>" through it.
     */
    lateinit var ubAnalysis: UbAnalysis

    /**
     * Copy of premiumStore.isPremium() taken in onCreate; the rate-to-remove-ads dialog also sets
     * it to true.
     */
    private var premiumFlag: Boolean = false

    /**
     * Set when the user accepts the rate-to-remove-ads offer; the next onResume then shows the
     * "ads removed" dialog once instead of the rate prompt, and clears it.
     */
    private var adsRemoved = false

    /**
     * lateinit: it is assigned only in onRemoteActivityLoaded, so any path that touches it earlier
     * (onAdNotDisplayedOnResume, displayCampaign, showPremiumFlow, displayAdFor) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var campaignHelper: CampaignHelper

    /**
     * Upper bound on server retries in saveVipStatusFor; with a value of 5, a failing write is
     * attempted 6 times (retries 0 to 5) before the error dialog appears.
     */
    private val maxPurchaseRetries = 5

    /**
     * Lists every activity that handles the implicit "com.ss.aris.start" action in the default
     * category, this app's own activity included; checkLoggedInUser skips its own package.
     */
    private fun findArisActivities(): List<ResolveInfo>? {
        val allArisActivity = Intent("com.ss.aris.start")
        allArisActivity.addCategory(Intent.CATEGORY_DEFAULT)

        return packageManager.queryIntentActivities(allArisActivity, 0)
    }

    /**
     * Warms the image cache for the banners of four campaign groups, so that later campaign
     * dialogs can show them without waiting on the network.
     */
    private fun preloadCampaigns() {
        preloadCampaign(RemoteConfigManager.campaignStore)
        preloadCampaign(RemoteConfigManager.campaignConfig)
        preloadCampaign(RemoteConfigManager.interstitialOnResumePro)
        preloadCampaign(RemoteConfigManager.interstitialGoPremium)
    }

    /**
     * Banner loading runs in the background; a failure is ignored and success is only logged, so
     * this never changes any state beyond the loader's cache.
     */
    private fun preloadCampaign(key: String) {
        for (campaign in Campaign.getCampaigns(this, key)) {
            // only remote banners are worth caching
            if (!campaign.banner.startsWith("https://") && !campaign.banner.startsWith("http://")) {
                continue
            }
            logDebug("preloading: $key -> ${campaign.banner}")
            WrapImageLoader.getInstance().loadImage(campaign.banner, object : WrapImageLoader.OnImageLoadCallback {
                override fun onFailed() {
                }

                override fun onImageLoaded(bitmap: Bitmap?) {
                    logDebug("preloaded: ${campaign.banner}")
                }
            })
        }
    }

    /**
     * One-shot deferred callback: showFreeMethodDialog stores one here, and onResume runs it and
     * then resets it to a no-op, so it fires at most once, on the next resume.
     */
    private var pendingAction: (() -> Unit) = {}

    /**
     * Pulls themes changed on the server since the newest locally stored theme; it is throttled by
     * a remote minimum interval and called from every onResume.
     */
    private fun preloadThemes() {
        val lastUpdateTime = premiumStore.getLastThemePreloadTime()
        // Elapsed minutes since the last successful preload, by integer division; for example, 90
        // minutes ago against a minimum of 120 returns early without any query.
        val timeBetween = (System.currentTimeMillis() - lastUpdateTime) / 60_000
        val minMinutesBetween = remoteConfig.getInt(RemoteConfigManager.checkThemesTimeMin)
        logDebug("preload: $timeBetween, $minMinutesBetween")
        if (timeBetween < minMinutesBetween) {
            logDebug("do not preload themes")
            return
        }
        val time = System.currentTimeMillis()
        // Local themes for this app's resolved package, newest first, so that themes[0] holds the
        // latest lastUpdateTime seen.
        val themes: List<Theme2> = Select().from(Theme2::class.java).where("lastUpdateTime < ? and packageName = ?", time, ThemeManager.resolvePackage(packageName)).orderBy("lastUpdateTime DESC").execute()
        // With no local themes the cutoff is epoch 0, so the server query below returns every
        // matching theme.
        val date = Date(if (themes.isEmpty()) 0L else themes[0].lastUpdateTime)
        logDebug("preload themes: $date")

        val type = "home"
        ThemeQueryLogger.log(this, type)
        // Server themes updated after the local cutoff, newest first; note that the filter uses a
        // fixed package name, not the resolved one used for the local query.
        SaasFactory.getThemes(this)
                .equalTo("cPackageName", "com.ss.aris")
                .greaterThan("updatedAt", date)
                .orderByDescending("updatedAt")
                .find(object : IFoundCallback {
                    override fun found(saObjects: MutableList<ISObject>?) {
                        // The throttle timestamp advances only when the query answers; onFailed
                        // leaves it untouched, so the next resume retries.
                        premiumStore.updateLastThemePreloadTime()
                        var themeNames = ""
                        if (saObjects?.isNotEmpty() == true) {
                            var firstTheme: Theme2? = null
                            for (o in saObjects) {
                                val theme = Theme2(o)
                                logDebug("found: ${theme.name}")
                                if (firstTheme == null) {
                                    firstTheme = theme
                                }
                                // Only themes that isNew() reports are saved and added to the name
                                // list; each name is followed by ';', as in "A;B;".
                                if (theme.isNew()) {
                                    theme.saveLocally()
                                    themeNames += "${theme.name};"
                                }
                            }
                            logDebug("has new themes")
                            // Set whenever the server returns any theme, even if none of them were
                            // new.
                            appSettings().setHasNewThemes(true)
                            // Names are recorded only when a local cache already existed; on the
                            // very first preload (no local themes) the whole catalog would
                            // otherwise count as new.
                            if (themes.size != 0) {
                                appSettings().addNewThemes(themeNames)
                            }
                            // Announces the newest server theme (the first in updatedAt-descending
                            // order), whether or not it was new.
                            firstTheme?.let {
                                EventBus.getDefault().post(NewThemeEvent(it.serverId, it.cover))
                            }
                        } else {
                            logDebug("found zero")
                        }
                    }

                    override fun onFailed() {
                    }
                })
    }

    /**
     * Creates the billing manager, which onResume and onPause call; SKU details are re-queried
     * after setup finishes, whether or not it succeeded, and again after a disconnect.
     */
    private fun setupBilling() {
        billingManager = BillingManager(this)
        billingManager.startSetup(this, object : BillingSetupListener {
            override fun onDisconnected() {
                querySkuDetails()
            }

            override fun onSetupFinished(success: Boolean) {
                querySkuDetails()
            }
        })
    }

    /**
     * Caches the price details of the two premium SKUs, then decides between recovering an
     * interrupted purchase and the cross-package login check.
     */
    private fun querySkuDetails() {
        val allSkuIds = listOf(Skus.purchaseProInApp, Skus.purchaseProVip)
        billingManager.query(allSkuIds, Skus.skuTypeInApp, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(skuDetails: List<SkuItem>?) {
                // A null response leaves the map unchanged; showPromotionDialog later needs both
                // entries and stays silent if either is missing.
                skuDetails?.forEach { item ->
                    skuDetailsMap()[item.sku] = item
                }

                // showPromotionDialog raises this flag just before starting a VIP purchase, so
                // seeing it here means an earlier attempt never finished with a premium state.
                if (premiumStore.hasPurchaseAttempt()) {
                    if (!premiumStore.isPremium()) {
                        // A logged-in user is sent to LoginActivity; a user who is not logged in
                        // gets a purchase-failed dialog that opens the support channel.
                        val user = UserManager(this@Home).getUser()
                        if (user != null) {
                            LoginActivity.start(this@Home)
                            BillingTracker.track(this@Home, "attempt1")
                        } else {
                            BillingTracker.track(this@Home, "attempt2")
                            AlertDialog.Builder(this@Home)
                                    .setTitle(R.string.purchase_failed)
                                    .setMessage(R.string.has_purchase_attempt)
                                    .setPositiveButton(R.string.ok) { dialog, _ ->
                                        if (AppFlags.useWebSupport()) {
                                            IntentUtils.openUrl(this@Home, "https://link.example/a")
                                        } else {
                                            IntentUtils.sendEmail(this@Home, "support@launcher.example", "Purchase Has Failed(code 109)", "")
                                        }
                                        dialog.dismiss()
                                    }.show()
                        }
                    }
                    // Cleared after one check, so the recovery prompt appears at most once per
                    // flagged attempt.
                    premiumStore.setHasPurchaseAttempt(false)
                } else if (!AppFlags.isDebug()) {
                    checkLoggedInUser()
                }
            }

        })

    }

    /**
     * Runs once per install (keyed "check_referrer"): it reads the install referrer, stores an
     * origin string in premiumStore, and logs which kind of install it was.
     */
    private fun checkReferrer() {
        // Marks the install as a new user under the "new_user_282" key before the referrer
        // answers.
        if (appSettings().isFirstTimeUsing("check_referrer")) {
            appSettings().set("new_user_282", true)
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            // isReady() is false until startConnection has connected, so the connection is started unchecked
            run {
                referrerClient.startConnection(object : InstallReferrerStateListener {

                    @SuppressLint("SwitchIntDef")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                            Analytics.logEvent(this@Home, "installed_f_unknow")
                            return
                        }

                        // Connection established.
                        val response = referrerClient.installReferrer
                        val ref = response.installReferrer
                        referrerClient.endConnection()
                        Log.d("Abskwjejx", "referrer: $ref")
                        var fDone = true
                        if (intent.hasExtra("extra.script")) {
                            val script =
                                    intent.getStringExtra("extra.script")
                            Analytics.logEvent(this@Home, "installed_f_encryption")
                            val pri = PRI.parse(script)
                            if (pri != null) {
                                premiumStore.setOriginal("pipe://id=${pri.id}")
                            } else {
                                premiumStore.setOriginal("pipe://NULL")
                            }
                        } else {
                            // The raw referrer is stored as the origin; the checks below are not
                            // exclusive, so a referrer can log several categories.
                            premiumStore.setOriginal(ref)
                            var tracked = false
                            if (ref.startsWith("original")) {
                                Analytics.logEvent(this@Home, "installed_f_themes")
                                tracked = true
                            }
                            if (ref.contains("adsplayload")) {
                                premiumStore.setFromCampaign(true)
                                Analytics.logEvent(this@Home, "installed_f_campaign")
                                tracked = true
                            }
                            if (ref.contains("invitation_code")) {
                                Analytics.logEvent(this@Home, "installed_f_invitation")
                                tracked = true
                            }
                            // For an encrypted referrer, fDone stays true, so the generic event
                            // below is skipped even when no other category matched.
                            if (ref.startsWith("encrypted")) {
                                Analytics.logEvent(this@Home, "installed_f_encrypted")
                                decryptReferrer(ref)
                            } else {
                                // fDone turns false only when no category matched and the referrer
                                // is not encrypted.
                                fDone = tracked
                            }
                        }
                        // Unmatched referrers are logged by their first 10 characters;
                        // "utm_source=google-play" becomes "installed_f_utm_source", and a
                        // referrer shorter than 10 characters is used whole.
                        if (!fDone) {
                            Analytics.logEvent(this@Home, "installed_f_${ref.substring(0, Math.min(ref.length, 10))}")
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                        logDebug("disconnected")
                    }
                })
            }
        }
    }

    /**
     * Turns an "encrypted=..." referrer into a script, records its PRI id as the origin, and runs
     * the script when the remote activity can execute scripts.
     */
    private fun decryptReferrer(referrer: String) {
        // Removes every "encrypted=" occurrence, not only a leading one, before decryption.
        val encrypted = referrer.replace("encrypted=", "")
        val script = MarketingHelper.decrypt(encrypted)
        logDebug("referrer decryption -> $script")
        val pri = PRI.parse(script)
        if (pri != null) {
            premiumStore.setOriginal("pipe://id=${pri.id}")
        } else {
            premiumStore.setOriginal("pipe://NULL")
        }
        // If the remote activity is not yet loaded or is no IScriptExecutor, the decrypted script
        // is only recorded as the origin and is not run.
        if (mRemoteActivity is IScriptExecutor) {
            logDebug("executing...")
            (mRemoteActivity as IScriptExecutor).execute(script)
        }
    }

    /**
     * The order matters: stores first, then the base setup, then work that reads premiumStore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // premiumStore is not declared in this class; it is assigned before super.onCreate so that
        // it exists during whatever the base onCreate does.
        premiumStore = PremiumStore(this)
        ubAnalysis = UbAnalysis(this)

        super.onCreate(savedInstanceState)

        // Read after super.onCreate, once premiumStore exists.
        premiumFlag = premiumStore.isPremium()

        preloadCampaigns()

        checkReferrer()

        setupBilling()

        // Launch extras are handled here for a fresh start and in onNewIntent for a running
        // instance.
        handleLaunchIntent(intent)

        val cKey = RemoteConfigManager.test + "_" + AppFlags.getChannel(this)
        logDebug("remote config: test -> ${remoteConfig.getString(RemoteConfigManager.test)}, $cKey -> ${remoteConfig.getString(cKey)}")
    }

    /**
     * Only the last RedeemPremiumManager is unregistered, because redeem() replaces the field on
     * each call.
     */
    override fun onDestroy() {
        super.onDestroy()
        accountHelper?.unregister()
    }

    /**
     * Reads the "flag" and "action" int extras (0 when absent) and dispatches push-driven flows;
     * an unknown flag value does nothing.
     */
    private fun handleLaunchIntent(intent: Intent) {
        val flag = intent.getIntExtra("flag", 0)
        val action = intent.getIntExtra("action", 0)
        val preview = intent.getStringExtra("extraValues")
        logDebug("check action: $flag, $action")
        // FcmPayload flags map to the unlock dialog, a themes dialog tagged "push3" or "push7", or
        // a fixed script id.
        when (flag) {
            FcmPayload.flagUnlock -> startUnlockFlow()
            FcmPayload.flagThemesDay3 -> displayThemes("push3")
            FcmPayload.flagThemesDay7 -> displayThemes("push7")
            FcmPayload.flagScript -> {
                executeScript(54)
            }
        }
        // Independent of flag: a theme-apply action replays onThemeApplied with the "extraValues"
        // preview, which may be null.
        if (action == RestartEvent.ACTION_APPLY_THEME) {
            onThemeApplied(ThemeAppliedEvent(preview))
        }
    }

    /**
     * Converts a numeric script id to script text through ScriptConvertor and runs it; nothing
     * happens unless the remote activity is an IScriptExecutor.
     */
    private fun executeScript(scriptId: Int) {
        if (mRemoteActivity is IScriptExecutor) {
            logDebug("executing...$scriptId")
            (mRemoteActivity as IScriptExecutor).execute(ScriptConvertor.getScript(scriptId, ""))
        }
    }

    /**
     * Blocks the on-resume ad while the dialog is open; on completion it marks the app unlocked
     * and broadcasts UnlockedEvent.
     */
    private fun startUnlockFlow() {
        setShouldBlockAdOnResume(true)
        UnlockDialog(this, "unlock").display {
            premiumStore.markUnlocked()
            EventBus.getDefault().post(UnlockedEvent())
        }
    }

    /**
     * Sets the system wallpaper off the main thread, then calls onDone on the thread that called
     * this method; that thread needs a Looper for Handler() to work.
     */
    private fun applyWallpaperBitmap(bitmap: Bitmap, onDone: (() -> Unit)?) {
        // created on the calling thread so the callback runs there
        val handler = Handler()
        object : Thread() {
            override fun run() {
                super.run()
                // Any exception from setBitmap ends the worker thread before onDone is posted, so
                // a cover view would stay visible.
                WallpaperManager.getInstance(this@Home).setBitmap(bitmap)
                handler.post { onDone?.invoke() }
            }
        }.start()
    }

    /**
     * Two modes: if the remote activity draws its own wallpaper (IWallpaper), the value is shown
     * in its view; otherwise it becomes the system wallpaper.
     */
    private fun applyWallpaper(wallpaper: String) {
        if (mRemoteActivity is IWallpaper) {
            val imageView = (mRemoteActivity as IWallpaper).wallpaperView
            try {
                // A string that parses as an int is a packed ARGB color; for example, "-16777216"
                // gives opaque black.
                val color = Integer.parseInt(wallpaper)
                val parent = imageView.parent
                // When the wallpaper view sits in a horizontal scroller, the scroller's background
                // takes the color instead of the image view.
                if (parent is HorizontalScrollView) {
                    parent.setBackgroundColor(color)
                } else {
                    imageView.setImageDrawable(ColorDrawable(color))
                }
            } catch (e: NumberFormatException) {
                if (wallpaper.contains((mRemoteActivity as Activity).packageName)) {
                    val defaultWallpaper = (mRemoteActivity as IWallpaper).defaultWallpaper
                    imageView.setImageResource(Integer.parseInt(defaultWallpaper.replace("drawable://", "")))
                } else {
                    WrapImageLoader.getInstance().displayImage(wallpaper, imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The system-wallpaper path shows the launcher's loading view, if it offers one, and
            // hides it on every outcome: success, load failure, or a null bitmap.
            val coverView: View? = if (mRemoteActivity is ISystemWallpaper) {
                (mRemoteActivity as ISystemWallpaper).loadingView
            } else {
                null
            }
            val metrics = resources.displayMetrics
            coverView?.visibility = View.VISIBLE
            try {
                // a plain number is a color, anything else is an image url
                val color = Integer.parseInt(wallpaper)
                // A solid-color wallpaper is rendered as a bitmap the size of the screen.
                val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(color)
                applyWallpaperBitmap(bitmap) {
                    coverView?.visibility = View.GONE
                }
            } catch (e: Exception) {
                WrapImageLoader.getInstance().loadImage(wallpaper, object : WrapImageLoader.OnImageLoadCallback {
                    override fun onFailed() {
                        coverView?.visibility = View.GONE
                    }

                    override fun onImageLoaded(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            // Remote images are center-cropped to the screen size before being
                            // set, so the aspect ratio is kept and the overflow is trimmed.
                            val crop = BitmapUtils.centerCrop(bitmap, metrics.widthPixels, metrics.heightPixels)
                            applyWallpaperBitmap(crop) {
                                coverView?.visibility = View.GONE
                            }
                        } else {
                            coverView?.visibility = View.GONE
                        }
                    }
                })
            }
        }
    }

    /**
     * Stores the six keyboard settings of the chosen preset, then posts InputMethodChangeEvent(0);
     * onInputMethodChangeEvent relays that to an IKeyboardV26 launcher so it can pick them up.
     */
    private fun applyKeyboardStyle(style: KeyboardStyle) {
        appSettings().setDisplaySymbols(style.displaySymbols)
        appSettings().setKeyboardStyle(style.keyboardStyle)
        appSettings().setKeyboardTextColor(style.textColor)
        appSettings().setKeyboardBackground(style.background)
        appSettings().setKeyboardLayout(style.layout)
        appSettings().setKeyboardButtonColor(style.buttonColor)
        EventBus.getDefault().post(InputMethodChangeEvent(0))
    }

    /**
     * Once the remote activity is created, a long press on its designated view opens
     * HomeConfigActivity; launchers that are not LongClickable, or give a null view, get no
     * handler.
     */
    override fun onTargetCreated() {
        Logger.d(logTag(), "onTargetCreated: ${mRemoteActivity?.javaClass?.name}")
        if (mRemoteActivity != null && mRemoteActivity is LongClickable) {
            val v = (mRemoteActivity as LongClickable).longClickableView
            Logger.d(logTag(), "view == null? ${v == null}")
            v?.setOnLongClickListener {
                HomeConfigActivity.start(this, mRemoteActivity!!, referrerScript() ?: "")
                true
            }
        }
    }

    @Subscribe
    fun onPushNotificationEvent(event: PushNotificationEvent) {
        // checked like every other forward: a launcher without push display (or none yet) ignores it
        if (mRemoteActivity !is IPushNotification) return
        (mRemoteActivity as IPushNotification).displayNotification(event.payload.title, event.payload.content, event.payload.iconUrl, event.payload.link, event.displayType) {
            startActivity(FirebaseMessageHandleActivity.newIntent(this, event.payload))
        }
    }

    /**
     * Lets push and theme-apply extras reach an instance that is already running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
    }

    /**
     * Order on resume: billing resumes, themes may be refreshed, the deferred callback runs once,
     * then one of the two post-rate dialogs may show.
     */
    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        preloadThemes()

        // Clearing after the call means a callback that sets pendingAction again would be wiped; a
        // new deferred action has to be set after onResume returns.
        pendingAction()
        pendingAction = {}

        // The thanks dialog replaces the rate prompt on the resume that follows a rating.
        if (adsRemoved) {
            adsRemoved = false
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
        } else {
            showRemoveAdsRateDialog()
        }

    }

    /**
     * Offered once (key "rate4removeAds") after the user has applied at least the remotely
     * configured number of themes; the first-time check is only evaluated once the count passes.
     */
    private fun showRemoveAdsRateDialog() {
        if (appSettings().getAppliedThemesCount() >= RemoteConfigManager().getInt(RemoteConfigManager.appliedThemesForRating)
                && appSettings().isFirstTimeUsing("rate4removeAds")) {
            Analytics.logEvent(this, "rate2premium", "show")
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_rate_to_remove_ads)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                Analytics.logEvent(this, "rate2premium", "click")
                IntentUtils.openUrl(this, PlayStoreHelper.getMarketUrl(this, packageName))
                // Grants premium locally as soon as the market page is opened, and flags
                // adsRemoved so the next onResume shows the thanks dialog.
                adsRemoved = true
                premiumStore.setPremium(true)
                premiumFlag = true
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
        }
    }

    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    /**
     * Called when the base class showed no ad on resume; it may show a campaign instead, followed
     * by a last-minute discount offer.
     */
    override fun onAdNotDisplayedOnResume() {
        //show ads on resume
        super.onAdNotDisplayedOnResume()
        // Both the remote switch and the local block set by goPremium and startUnlockFlow can
        // suppress the on-resume campaign.
        if (!remoteConfig.getBoolean(RemoteConfigManager.shouldDisplayAdOnResume)) {
            return
        }
        logDebug("adNotDisplayedOnResume but shouldBlockAdOnResume=${shouldBlockAdOnResume()}")
        // showPremiumFlow's callback clears this block again after a premium dialog closes.
        if (shouldBlockAdOnResume()) {
            return
        }
        try {

            logDebug("try display ad on resume")
            // The ad experiment chooses between the rewarded interstitial id and the second
            // rewarded video id.
            val adId = if (AdExperiment.useRewardInterstitial()) RemoteConfigManager.adIdRewardInterstitial else RemoteConfigManager.adIdRewardVideo2
            campaignHelper.displayCampaign(adId, "resume") {
                if (remoteConfig.getBoolean(RemoteConfigManager.displayLastMinuteDiscount) && appSettings().isFirstTimeUsing("lastMinuteDiscount")) {
                    // Minutes left until the discount ends, by integer division; 12.5 minutes
                    // gives 12, and 59 seconds gives 0.
                    val timeLast = (premiumStore.getDiscountEndTime() - System.currentTimeMillis()) / 60_000
                    // The premium flow opens only with 1 to 30 whole minutes left, and only once
                    // per install (key "lastMinuteDiscount"); 0 or a negative value (expired) and
                    // anything over 30 are skipped.
                    if (timeLast in 1..30) {
                        showPremiumFlow(false, "lastMinute")
                    }
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Delegates the VIP state to premiumStore.
     */
    override fun isVIP(): Boolean = premiumStore.isVIP()


    /**
     * The campaign helper needs the loaded remote activity for its config bundle, so it can only
     * be built here.
     */
    override fun onRemoteActivityLoaded() {
        super.onRemoteActivityLoaded()

        // Landscape builds show the landscape campaign as soon as the helper exists.
        campaignHelper = CampaignHelper(this, premiumStore, ConfigBundleBuilder().build(this, mRemoteActivity, referrerScript() ?: ""))
        initCampaignHelper()
    }

    private fun initCampaignHelper() {
        if (resources.getBoolean(R.bool.landscape)) {
            campaignHelper.displayCampaign(RemoteConfigManager.campaignLandscape, "landscape") {}
        }
    }

    /**
     * A VIP user only gets the welcome-back dialog; premium and free users get the promotion
     * dialog with a message that matches their state.
     */
    private fun onUserInfo(info: UserInfo) {
        if (info.isVIPPremium) {
            showWelcomeBackDialog(R.string.welcome_back_vip)
        } else {
            val strRes = if (info.isPremium) {
                R.string.promotion_go_premium_msg_discount
            } else {
                R.string.welcome_back_nill
            }
            showPromotionDialog(info, strRes)
        }
    }

    /**
     * Simple notice dialog with a dismiss button; the message comes from the given string
     * resource.
     */
    private fun showWelcomeBackDialog(messageRes: Int) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_welcome_back)
        dialog.show()
        dialog.findViewById<TextView>(R.id.purchase_msg_promotion).setText(messageRes)
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Promotion dialog offering VIP; both SKU prices must be known, so it only works after
     * querySkuDetails has filled the map.
     */
    private fun showPromotionDialog(user: UserInfo?, messageRes: Int) {
        val u = user?.packageName ?: "Null"
        BillingTracker.track(this, u, "show")
        val item = skuDetailsMap()[Skus.purchaseProInApp]
        val itemVip = skuDetailsMap()[Skus.purchaseProVip]

        // Without both price entries nothing is shown and nothing is tracked apart from the "show"
        // event above.
        if (itemVip == null || item == null) {
            logDebug("try display welcome dialog but sku is null")
            return
        }

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_promotion_vip)
        dialog.show()

        dialog.findViewById<TextView>(R.id.purchase_msg_promotion)?.apply {
            // The message resource is formatted with the in-app price first and the VIP price
            // second, then rendered as HTML.
            text = Html.fromHtml(getString(messageRes, item.price, itemVip.price))
        }
        // A known user can buy VIP directly; without a user, the same dialog turns into a login
        // prompt.
        if (user != null) {
            dialog.findViewById<View>(R.id.btn_login)?.visibility = View.GONE
            val buyVip = dialog.findViewById<View>(R.id.btn_go_vip)
            buyVip?.visibility = View.VISIBLE
            buyVip?.setOnClickListener {
                BillingTracker.track(this, u, "startVIP")
                // Raised before the purchase starts, so an interruption is caught by
                // querySkuDetails on a later launch.
                premiumStore.setHasPurchaseAttempt(true)
                // startPurchase returning false means the purchase flow did not start; only the
                // "failedVIP" event is logged and the dialog stays open.
                if (!billingManager.startPurchase(itemVip.sku, object : PurchaseItemCallback {
                                override fun onPurchaseCancelled(item: PurchaseItem, code: Int) {
                                    BillingTracker.track(this@Home, u, "cancelVIP")
                                    dialog.dismiss()
                                }

                                override fun onPurchasesUpdated(purchase: PurchaseItem) {
                                    BillingTracker.track(this@Home, u, "updateVIP")
                                    handlePurchaseResult(user, purchase)
                                    dialog.dismiss()
                                }
                            })) {
                    BillingTracker.track(this, u, "failedVIP")
                }
            }
        } else {
            // Login button path: the title changes to "login" and the VIP button is hidden.
            dialog.findViewById<TextView>(R.id.purchase_title_promotion).setText(R.string.login)
            val btnLogin = dialog.findViewById<View>(R.id.btn_login)
            val btnVip = dialog.findViewById<View>(R.id.btn_go_vip)
            btnVip?.visibility = View.GONE
            btnLogin?.visibility = View.VISIBLE
            btnLogin?.setOnClickListener {
                BillingTracker.track(this, u, "login")
                LoginActivity.start(this, true)
                dialog.dismiss()
            }
        }
    }

    /**
     * Only an order id that PlayStoreHelper accepts grants VIP; any other id shows an error dialog
     * offering support by email.
     */
    private fun handlePurchaseResult(user: UserInfo, purchase: PurchaseItem) {
        val name = user.packageName
        // On success VIP is set locally first and announced, then the purchase record and the user
        // flag are written to the server.
        if (PlayStoreHelper.isValidOrderId(purchase.orderId)) {
            premiumStore.setVIPPremium(true)
            //update vip event
            EventBus.getDefault().post(PremiumStatusEvent(true))

            // State code 1 is written with the purchase record; the completion callback is the
            // default no-op.
            saveVipStatus(purchase, 1, user)

            saveVipStatusFor(purchase, user)
        } else {
            BillingTracker.track(this, name, "invalidOrderId")
            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog)
                    .setTitle(R.string.invalid_id)
                    .setMessage(R.string.failed_to_purchase_invalid_id)
                    .setPositiveButton(R.string.send_email) { dialog, _ ->
                        val sendtoIntent = Intent(Intent.ACTION_SENDTO)
                        sendtoIntent.type = "text/plain"
                        sendtoIntent.putExtra(Intent.EXTRA_TEXT, "")
                        sendtoIntent.putExtra(Intent.EXTRA_TITLE, "Aris Premium Invalid Order Id")
                        sendtoIntent.data = Uri.parse("mailto:support@launcher.example")
                        sendtoIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                        startActivity(Intent.createChooser(sendtoIntent, getString(R.string.send_email)))
                        dialog.dismiss()
                    }.show()
        }
    }

    /**
     * Writes one "Purchases" record with the user id ("" if null), SKU, price, state, app version,
     * package, order id and stored origin, then reports the save result through `then`.
     */
    private fun saveVipStatus(purchase: PurchaseItem, states: Int, user: UserInfo, then: (Boolean) -> Unit = {}) {
        with(LCObject()) {
            setName("Purchases")
            put("uId", user.id ?: "")
            put("sku", purchase.skuId)
            put("price", purchase.price)
            put("states", states)
            put("version", AppFlags.versionName())
            put("packageName", this@Home.packageName)
            put("orderId", purchase.orderId)
            put("original", premiumStore.getOriginal() ?: "")

            logDebug("update purchase: ${user.id}, ${purchase.skuId}")

            save(object : ISucceedCallback {
                override fun onFail(s: String?) {
                    then.invoke(false)
                }

                override fun onSucceed(s: String?) {
                    then.invoke(true)
                }
            })
        }
    }

    /**
     * Marks the user as VIP on the server, retrying on failure until checkPurchaseRetryLimit stops
     * it; donation purchases skip the whole step.
     */
    private fun saveVipStatusFor(purchase: PurchaseItem, user: UserInfo, retries: Int = 0) {
        val dialog =
            if (purchase.skuId != Skus.donation) LoadingDialogFactory.create(this, getString(R.string.loading), getString(R.string.writing_purchase_information)) else null

        // Donations create no loading dialog and write nothing, so showBecameVipDialog never shows
        // for them.
        if (purchase.skuId != Skus.donation) {
            val userObject = LCObject()
            with(userObject) {
                setName("Users")
                setObjectId(user.id)
                put("isVIP", true)

                save(object : ISucceedCallback {
                    override fun onFail(s: String?) {
                        logDebug("update purchase failed")
                        dialog?.dismiss()

                        val u = user.packageName
                        // Retries recursively with retries + 1; calls 0 to 4 retry after failing,
                        // and a failure on call 5 shows the error dialog instead.
                        if (!checkPurchaseRetryLimit(u, retries)) {
                            saveVipStatusFor(purchase, user, retries + 1)
                            // The toast reports the count of the attempt that just failed; after
                            // the first failure it shows 0.
                            val errorMessageWriteToServerFailed = getString(R.string.retry_on_failure_to_write_purchase_info, retries)
                            Toast.makeText(this@Home, errorMessageWriteToServerFailed, Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onSucceed(s: String?) {
                        dialog?.dismiss()
                        val u = user.packageName

                        //show dialogs after successfully update user vip status
                        showBecameVipDialog(u)
                    }
                })
            }
        }
    }

    /**
     * Confirmation shown after the VIP write succeeds; its "more" button opens the store.
     */
    private fun showBecameVipDialog(from: String) {
        BillingTracker.track(this, from, "displayVIPDialog")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_became_vip)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_more)?.setOnClickListener {
            StoreFragment.start(this, packageName)
            dialog.dismiss()
        }
    }

    /**
     * Fallback after a premium dialog ends without a purchase: either a set-default-home prompt
     * or, within a remote cap, the free-method dialog, otherwise NONE.
     */
    private fun handleFreeMethodPrompt(s: String, then: (IConfigBridge.Status) -> Unit) {
        if (remoteConfig.getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog)) {
            // A status of 1 from DefaultHomeHelper means the app is already the default home, so
            // only an event is logged.
            if (DefaultHomeHelper(this).defaultHomeStatus() == 1) {
                BillingTracker.track(this, s, "already_set_default")
            } else {
                BillingPromptDialog(this, s, BillingPromptDialog.typeSetDefault).show()
            }
        } else {
            if (remoteConfig.getBoolean(RemoteConfigManager.displayEarnPointsDialog)) {
                val frequency = remoteConfig.getInt(RemoteConfigManager.showFreeMethodMax2)
                val timesDisplayed = appSettings().getCampaignDisplayTimes("int_free_method")
                logDebug("display free method: $timesDisplayed, $frequency")

                // Shown while the display count for "int_free_method" is below the remote cap; the
                // dialog's result reaches `then` through showFreeMethodDialog.
                if (timesDisplayed < frequency) {
                    showFreeMethodDialog(s, then)
                    appSettings().updateCampaignLastDisplayTime("int_free_method")
                    return
                }
            }
            then.invoke(IConfigBridge.Status.NONE)
        }
    }

    /**
     * The remote value chooses between the in-place BillingStatusDialog, which reports its
     * PurchaseState to `then`, and GoPremiumActivity, which is started without the callback.
     */
    override fun goPremium(fromBack: Boolean, name: String, then: (PurchaseManager.PurchaseState) -> Unit) {
        if (remoteConfig.getInt(RemoteConfigManager.adGapGoPremium) == RemoteConfigManager.goPremiumDialogValue) {
            ubAnalysis.log("GoPremium$name")

            // Suppresses the on-resume ad while the dialog is open; showPremiumFlow lifts the
            // block in its callback.
            setShouldBlockAdOnResume(true)
            BillingStatusDialog(this, billingManager, name)
                    .setOnResultListener {
                        logDebug("premium dialog dismissed -> $it")
                        then.invoke(it)
                    }.show()
        } else {
            GoPremiumActivity.start(this, name)
        }
    }

    /**
     * Reports true when the user goes to the market page and false on any other dismissal.
     */
    override fun rateUs(then: (Boolean) -> Unit) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_rate_to)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // The dismiss listener is removed before dismissing, so the dismissal below does not
            // also report false.
            dialog.setOnDismissListener { }
            IntentUtils.openUrl(this, PlayStoreHelper.getMarketUrl(this, packageName))
            dialog.dismiss()

            // true is delivered 500 ms later, after the market page has been launched.
            Handler().postDelayed({ then.invoke(true) }, 500L)
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
        // Covers the dismiss button and back or outside cancellation, which all report false.
        dialog.setOnDismissListener { then.invoke(false) }

    }

    /**
     * Shows a themes picker in the campaign card layout; it builds its own CampaignHelper with a
     * null bundle, so it does not rely on onRemoteActivityLoaded having run.
     */
    override fun displayThemes(from: String) {
        PromotionTracker.track(this, "${from}_display")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_campaign_card)
        dialog.show()

        dialog.findViewById<TextView>(R.id.promotion_title).setText(R.string.apply_theme)
        dialog.findViewById<TextView>(R.id.promotion_content).setText(R.string.choose_fav_theme)
        val bannerView = dialog.findViewById<View>(R.id.promotion_banner)
        bannerView.visibility = View.GONE
        val rv = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        rv.visibility = View.VISIBLE
        // Picking a theme closes the dialog without the themes-dialog ad; only cancelling shows
        // the ad.
        CampaignHelper(this, premiumStore, null).displayThemes(rv, from, false) {
            dialog.dismiss()
        }
        val btnPurchase = dialog.findViewById<TextView>(R.id.promotion_cta)
        btnPurchase.setText(R.string.more_themes)
        btnPurchase.setOnClickListener {
            StoreFragment.start(this, packageName)
        }
        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        btnCancel.setText(R.string.cancel)
        // The cancel button and cancelling by back or outside touch both show the themesDialog ad
        // placement.
        btnCancel.setOnClickListener {
            dialog.dismiss()
            displayAd(AdPlacementIds.themesDialog)
        }

        dialog.setOnCancelListener { displayAd(AdPlacementIds.themesDialog) }
    }

    /**
     * Delegates to campaignHelper, so it needs onRemoteActivityLoaded to have run.
     */
    override fun displayCampaign(remoteKey: String, from: String, then: () -> Unit) {
        logDebug("displayCampaign from $from")
        campaignHelper.displayCampaign(remoteKey, from, then)
    }

    /**
     * Every result other than GO_EARN_POINTS is reported at once as NONE.
     */
    override fun showFreeMethodDialog(name: String, then: (IConfigBridge.Status) -> Unit) {
        val d = BillingPromptDialog(this, name, BillingPromptDialog.typeFreeMethod)
        d.setOnResult {
            if (it == IConfigBridge.Status.GO_EARN_POINTS) {
                // deliver the result once the user is back from earning points
                pendingAction = { then.invoke(it) }
            } else {
                then.invoke(IConfigBridge.Status.NONE)
            }
        }.show()
    }

    /**
     * The dialog itself delivers the status to `then`.
     */
    override fun earnPoints(from: String, preview: String, applyNow: Boolean, then: (IConfigBridge.Status) -> Unit) {
        EarnPointDialog(this, from, preview, applyNow).show(then)
    }

    /**
     * The dialog's status is passed straight to the caller.
     */
    override fun applyForFree(from: String, preview: String, then: (IConfigBridge.Status) -> Unit) {
        ApplyForFreeDialog(this, from, preview).show { then.invoke(it) }
    }

    override fun store() {
        StoreFragment.start(this, referrerScript() ?: "")
    }

    /**
     * Premium features and ad-free state are read straight from premiumStore on each call.
     */
    override fun canUsePremiumFeatures(): Boolean {
        return premiumStore.canUsePremiumFeatures()
    }

    /**
     * Requires the remote activity to be loaded; a null mRemoteActivity throws here.
     */
    override fun config() {
        with(ConfigBundleBuilder()) {
            val bundle = this.build(this@Home, mRemoteActivity!!, referrerScript() ?: "")
            ConfigFragment.launch(this@Home, bundle)
        }
    }

    override fun isAdFree(): Boolean {
        return premiumStore.isAdFree()
    }

    /**
     * Also requires the remote activity; unlike the long-press path, it passes the package name,
     * not the referrer script.
     */
    override fun start() {
        HomeConfigActivity.start(this, mRemoteActivity!!, packageName)
    }

    /**
     * Debug builds open the mediation test suite instead of the keyboard picker.
     */
    override fun selectKeyboardStyle() {
        if (AppFlags.isDebug()) {
            MediationTestSuite.launch(this)
            return
        }
        Analytics.logEvent(this, "select_keyboard")

        // Four fixed presets, each with a preview drawable; their numeric fields feed
        // applyKeyboardStyle.
        val allKeyboards = listOf(
            KeyboardStyle(
                R.drawable.keyboard_blue,
                -3881788,
                0,
                -870558209,
                5,
                true,
                0
            ),
            KeyboardStyle(
                R.drawable.keyboard_green,
                -11287530,
                0,
                -195903211,
                2,
                true,
                0
            ),
            KeyboardStyle(
                R.drawable.keyboard_red,
                -9737365,
                0,
                -188678144,
                0,
                true,
                0
            ),
            KeyboardStyle(
                R.drawable.keyboard_yellow,
                -883862500,
                0,
                -188632533,
                3,
                true,
                0
            )
        )
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_keyboards)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // Two columns; each cell gets the full spacing on top and half on each side, so
        // neighbouring cells end up one full spacing apart.
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        val adapter = object : BaseQuickAdapter<KeyboardStyle, BaseViewHolder>(R.layout.layout_keyboard_style, allKeyboards) {
            override fun convert(helper: BaseViewHolder, item: KeyboardStyle) {
                helper.setImageResource(R.id.keyboard_preview, item.preview)
            }
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 6 dp converted to pixels; at a density of 2 that is 12 px on top and 6 px on each
            // side.
            private val spacing = DisplayUtil.dip2px(this@Home, 6f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = spacing.toInt()
                outRect.left = (spacing / 2f).toInt()
                outRect.right = (spacing / 2f).toInt()
            }
        })
        recyclerView.adapter = adapter

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val style = adapter.getItem(position)!!
                // Premium users apply the preset at once; others pay or earn points, and the
                // preset is applied only on success.
                if (canUsePremiumFeatures()) {
                    applyKeyboardStyle(style)
                    dialog.dismiss()
                } else {
                    // Only PURCHASED_VIP and PURCHASED_SINGLE apply the preset; in the activity
                    // branch of goPremium the callback is not invoked.
                    if (AppFlags.isPurchaseEnabled()) {
                        goPremium(false, "keyboard") { result ->
                            if (result == PurchaseManager.PurchaseState.PURCHASED_VIP || result == PurchaseManager.PurchaseState.PURCHASED_SINGLE) {
                                applyKeyboardStyle(style)
                                dialog.dismiss()
                            }
                        }
                    } else {
                        earnPoints("keyboard", "drawable://${style.preview}", false) { status ->
                            if (status == IConfigBridge.Status.APPLIED) {
                                applyKeyboardStyle(style)
                                dialog.dismiss()
                            }
                        }
                    }

                }
            }
        })

        // Opens the config screen on its keyboard section; requires a loaded remote activity.
        dialog.findViewById<View>(R.id.btn_config_keyboard).setOnClickListener {
            with(ConfigBundleBuilder()) {
                val bundle = this.build(this@Home, mRemoteActivity!!, referrerScript() ?: "")
                ConfigFragment.launch(this@Home,
                        bundle,
                        ConfigFragment.CONFIG_KEYBOARD
                )
            }
        }
    }

    /**
     * Renders a campaign into the caller's view group through campaignHelper, with the success and
     * failure callbacks passed along.
     */
    override fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit) {
        campaignHelper.displayCampaign(this, key, parent, true, from, onSucceed, onFailed)
    }

    /**
     * Each redemption creates a new manager; only the latest is kept for unregistering in
     * onDestroy.
     */
    override fun redeem(code: String) {
        accountHelper = RedeemPremiumManager(this)
        accountHelper!!.redeem(code)
    }

    /**
     * Opens the premium flow, then picks a fallback by outcome: nothing after a purchase or earned
     * points, a campaign followed by the free-method prompt after a failure, and otherwise the
     * free-method prompt followed by an ad if that too yields NONE.
     */
    private fun showPremiumFlow(fromBack: Boolean, from: String) {
        goPremium(fromBack, from) { status ->
            setShouldBlockAdOnResume(false)
            // The on-resume ad block set by goPremium is lifted first, whatever the outcome.
            when (status) {
                PurchaseManager.PurchaseState.PURCHASED_VIP,
                PurchaseManager.PurchaseState.PURCHASED_SINGLE,
                PurchaseManager.PurchaseState.EARN_POINTS -> {
                }
                PurchaseManager.PurchaseState.PURCHASE_FAILED -> {
                    campaignHelper.displayCampaign(RemoteConfigManager.campaignVipFailed2, "purchaseFailed") {
                        handleFreeMethodPrompt(from) {}
                    }
                }
                else -> {
                    handleFreeMethodPrompt(from) {
                        if (it == IConfigBridge.Status.NONE) {
                            displayAdFor(from, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the go-premium ad; a successful ad earns a reward only when requested, and an
     * unavailable ad falls back to the house campaign.
     */
    private fun displayAdFor(from: String, rewardOnSuccess: Boolean) {
        displayAd(AdPlacementIds.goPremiumId) {
            logDebug("try display ad from $from -> $it")
            BillingTracker.track(this, from, "ad_$it")
            // With rewardOnSuccess false, a successful ad is only tracked.
            if (rewardOnSuccess && it == BaseAdActivity.AdResult.SUCCEED) {
                onRewardEarned()
            } else if (it == BaseAdActivity.AdResult.NOT_AVAILABLE) {
                // the house campaign stands in for the ad that was not available
                campaignHelper.displayCampaign(RemoteConfigManager.interstitialGoPremium, "go_premium")
            }
        }
    }

    /**
     * Returns true, after logging and showing a support dialog, once retries reaches
     * maxPurchaseRetries; below that it returns false and the caller retries.
     */
    private fun checkPurchaseRetryLimit(u: String, retries: Int): Boolean {
        if (retries >= maxPurchaseRetries) {
            BillingTracker.track(this, u, "purchaseVIPMaxRetry")
            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog)
                    .setTitle(R.string.failed)
                    .setMessage(R.string.failed_to_write_purchase_info)
                    .setPositiveButton(R.string.send_email) { dialog, _ ->
                        val sendtoIntent = Intent(Intent.ACTION_SENDTO)
                        sendtoIntent.type = "text/plain"
                        sendtoIntent.putExtra(Intent.EXTRA_TEXT, "")
                        sendtoIntent.putExtra(Intent.EXTRA_TITLE, "Aris Premium Error in purchasing VIP")
                        sendtoIntent.data = Uri.parse("mailto:support@launcher.example")
                        sendtoIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                        startActivity(Intent.createChooser(sendtoIntent, getString(R.string.send_email)))
                        dialog.dismiss()
                    }.show()
            return true
        }

        return false
    }

    /**
     * Without a local user, it adopts the best user found among other installed packages that
     * answer "com.ss.aris.start": VIP first, then premium, then any user.
     */
    private fun checkLoggedInUser() {
        logDebug("checking logged in user")
        val userManager = UserManager(this)
        if (userManager.getUser() != null) {
            return
        }

        // A null list is only logged and counts as no other packages.
        val themes = findArisActivities()
        var e: UserInfo? = null
        var errorNull = 0

        if (themes != null) {
            logDebug("themes: ${themes.size}")
            for (info in themes) {
                val p = info.activityInfo.packageName
                // Entries without a package name and this app's own entry are skipped before
                // counting.
                if (p == null || p == packageName) {
                    continue
                }
                // Counts the other packages found, whether or not they have a user; it decides
                // between the "Null" and "First" outcomes below.
                errorNull++

                val item = UserManager(this, p).getUser()

                logDebug("query user-> $p, ${item?.nickName ?: "nil"}")

                if (item == null) continue

                logDebug("another user: ${item.packageName}: ${item.isPremium}, ${item.isVIPPremium}")

                // The first VIP user ends the search at once.
                if (item.isVIPPremium) {
                    //break directly
                    e = item
                    break
                }
                // A premium user replaces any earlier pick, while a free user is kept only if
                // nothing was picked; for example, free A, premium B, premium C picks C, and free
                // A, free D picks A.
                if (item.isPremium || e == null) {
                    e = item
                }
            }
        } else {
            logDebug("get null from themes")
        }


        // The chosen user is logged in here, local premium or VIP state is raised to match, and
        // the welcome or promotion dialog follows.
        if (e != null) {
            userManager.login(e)

            if (e.isVIPPremium) {
                premiumStore.setVIPPremium(true)
                EventBus.getDefault().post(PremiumStatusEvent(true, true))
            } else if (e.isPremium) {
                premiumStore.setPremium(true)
                EventBus.getDefault().post(PremiumStatusEvent(true))
            }
            Analytics.logEvent(this, "LogInAris2", if (e.isVIPPremium) "VIP" else if (e.isPremium) "Premium" else "Nothing")
            onUserInfo(e)

        } else if (errorNull != 0) {
            // Other packages were present but none had a user; the not-logged-in promotion shows
            // once (key "log_in_aris_not_logged_in").
            Analytics.logEvent(this, "LogInAris2", "Null")

            if (appSettings().isFirstTimeUsing("log_in_aris_not_logged_in")) {
                showPromotionDialog(null, R.string.welcome_back_not_logged_in)
            }
        } else {
            // No other package answered at all, which counts as a first install.
            Analytics.logEvent(this, "LogInAris2", "First")
        }
    }

    /**
     * The subscribers below each forward one settings event to the remote activity when it
     * implements the matching interface; otherwise the event is dropped.
     */
    @Subscribe
    fun onDisableContactEvent(event: DisableContactEvent) {
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).disableContactPipe()
        }
    }

    @Subscribe
    fun onEnableContactEvent(event: EnableContactEvent) {
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).loadContactPipe()
        }
    }

    /**
     * Also receives the event posted by applyKeyboardStyle.
     */
    @Subscribe
    fun onInputMethodChangeEvent(event: InputMethodChangeEvent) {
        if (mRemoteActivity is IKeyboardV26) {
            (mRemoteActivity as IKeyboardV26).onInputMethodChanged(event.type)
        }
    }

    /**
     * Shares its name with the handler above; EventBus tells them apart by the parameter type.
     */
    @Subscribe
    fun onInputMethodChangeEvent(event: NotificationStyleChangedEvent) {
        if (mRemoteActivity is INotification) {
            (mRemoteActivity as INotification).onNotificationStyleChanged(event.style)
        }
    }

    @Subscribe
    fun onInstantRunChanged(event: InstantRunChangeEvent) {
        if (mRemoteActivity is IInstantRun) {
            (mRemoteActivity as IInstantRun).updateInstantRuns()
        }
    }

    @Subscribe
    fun onKeyboardBackgroundColorSet(event: KeyboardBackgroundColorEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardBackgroundColor(event.color)
        }
    }

    @Subscribe
    fun onKeyboardButtonColorSet(event: KeyboardButtonColorEvent) {
        if (mRemoteActivity is IKeyboardV24) {
            (mRemoteActivity as IKeyboardV24).setKeyboardButtonColor(event.color)
        }
    }

    @Subscribe
    fun onKeyboardHeightSet(event: KeyboardHeightEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardHeight(event.height)
        }
    }

    /**
     * These two calls are made on any loaded remote activity without an interface check; a null
     * activity skips them.
     */
    @Subscribe
    fun onDisplaySymbolsSet(event: DisplaySymbolsEvent) {
        mRemoteActivity?.displaySymbols2(event.display)
    }

    @Subscribe
    fun onKeyboardVibrationSet(event: KeyboardVibrationEvent) {
        mRemoteActivity?.setKeyboardVibrate2(event.vibration)
    }

    @Subscribe
    fun onKeyboardSoundEffectEnabled(event: KeyboardSoundEffectEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setSoundEffectEnabled(event.enabled)
        }
    }

    /**
     * KeyboardStyleEvent and KeyboardThemeEvent both end in setKeyboardStyle.
     */
    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardStyleEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardStyle(event.style)
        }
    }

    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardLayoutEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardLayout(event.layout)
        }
    }

    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardThemeEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardStyle(event.style)
        }
    }

    @Subscribe
    fun onKeyboardTextColorSet(event: KeyboardTextColorEvent) {
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardTextColor(event.color)
        }
    }

    @Subscribe
    fun onNotificationLifecycleReceived(event: NotificationLifecycleEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(logTag(), "received notification")
            (mRemoteActivity as INotification).onNotificationLifecycleEvent(event)
        } else {
            Logger.d(logTag(), "received notification but activity is not INotification")
        }
    }

    @Subscribe
    fun onNotificationReceived(event: NotificationEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(logTag(), "received notification")
            Analytics.logEvent(this, "notification_received")
            (mRemoteActivity as INotification).onNotificationEvent(event)
        } else {
            Logger.d(logTag(), "received notification but activity is not INotification")
        }
    }

    /**
     * Resets the launcher state when it is a BaseBerrisLauncher, then restarts home in every case.
     */
    @Subscribe
    fun onResetEvent(event: ResetEvent) {
        if (mRemoteActivity is BaseBerrisLauncher) {
            (mRemoteActivity as BaseBerrisLauncher).reset()
        }
        restartHome()
    }

    /**
     * The restart action and its extra values go to the base class's handleRestart.
     */
    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(logTag(), "onRestartEvent")
        handleRestart(event.action, event.extraValues)
    }

    /**
     * Events from elsewhere are tracked under an "EPEvent_" prefix, with their reward flag passed
     * on.
     */
    @Subscribe
    fun onStartInterstitialAd(event: StartInterstitialAdEvent) {
        displayAdFor("EPEvent_${event.from}", event.rewardOnSuccess)
    }

    @Subscribe
    fun onTextColorSet(event: TextColorEvent) {
        // For an ITextureAris launcher, a non-base color type goes to the typed setter; the base
        // color and ITexture launchers fall through to the single-color setter below.
        if (mRemoteActivity is ITextureAris) {
            if (event.colorType != ITextureAris.ColorType.BASE) {
                (mRemoteActivity as ITextureAris).setTextColor(event.colorType, event.color)
                return
            }
        } else if (mRemoteActivity !is ITexture) {
            return
        }
        // the base colour of an ITextureAris launcher, which is no ITexture: both are TextColorable
        (mRemoteActivity as TextColorable).setTextColor(event.color)
    }

    /**
     * Applies the new text size only to launchers that implement ITextureSize.
     */
    @Subscribe
    fun onTextSizeChange(event: TextSizeEvent) {
        if (mRemoteActivity is ITextureSize) {
            (mRemoteActivity as ITextureSize).setTextSize(event.size)
        }
    }

    /**
     * The flag and origin from the request go to LoginActivity, with its boolean argument set to
     * false.
     */
    @Subscribe
    fun onUserLoginRequestEvent(event: LoginRequestEvent) {
        LoginActivity.start(this, false, event.flag, event.from)
    }

    /**
     * Routes a selected wallpaper through applyWallpaper, which picks between the launcher's own
     * view and the system wallpaper.
     */
    @Subscribe
    fun onWallpaperSelected(event: WallpaperSelectedEvent) {
        applyWallpaper(event.wallpaper)
    }

}
