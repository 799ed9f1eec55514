package com.ss.berris.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import billing.BillingManager
import billing.BillingStatusDialog
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.IPremium
import com.ss.berris.PurchaseManager
import com.ss.berris.StringCallback
import com.ss.berris.impl.PremiumStore
import com.ss.common.Logger
import com.ss.common.ads.IInterstitialAd
import com.ss.terminal.A3isTerminalHome
import galvinex.com.news.ads.interstitial.AdmobInterstitialAd
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import remoteconfig.RemoteConfigManager

/**
 * The host activity: runs the terminal launcher inside itself (the launcher's that is this activity,
 * its mFrom not 0) and forwards the lifecycle to it; holds the premium state, billing and ads.
 */
abstract class BaseAdActivity : AppCompatActivity(), IPremium {

    enum class AdResult { SUCCEED, FAILED, NOT_AVAILABLE }

    lateinit var premiumStore: PremiumStore
    lateinit var billingManager: BillingManager
    var mRemoteActivity: A3isTerminalHome? = null

    private val skuDetails = HashMap<String, SkuItem>()
    private var blockAdOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launcher = A3isTerminalHome()
        launcher.that = this
        launcher.mFrom = 1
        mRemoteActivity = launcher
        // Registered first, so that what the launcher posts while it starts reaches the host.
        EventBus.getDefault().register(this)
        launcher.onCreate(savedInstanceState)
        onTargetCreated()
        onRemoteActivityLoaded()
    }

    /** The launcher's views exist. */
    open fun onTargetCreated() {
    }

    /** The launcher is in mRemoteActivity and runs. */
    open fun onRemoteActivityLoaded() {
    }

    override fun onResume() {
        super.onResume()
        mRemoteActivity?.onResume()
        if (blockAdOnResume || premiumStore.isAdFree() || !RemoteConfigManager().getBoolean(RemoteConfigManager.adEnabledOnResume)) {
            onAdNotDisplayedOnResume()
        } else {
            displayAd(AdPlacementIds.resumeId) { if (it != AdResult.SUCCEED) onAdNotDisplayedOnResume() }
        }
        blockAdOnResume = false
    }

    /** No ad was shown on this resume. */
    open fun onAdNotDisplayedOnResume() {
    }

    override fun onPause() {
        super.onPause()
        mRemoteActivity?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRemoteActivity?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mRemoteActivity?.onNewIntent(intent)
    }

    /** The back key is the launcher's: a home screen is not left with it. */
    override fun onBackPressed() {
        mRemoteActivity?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mRemoteActivity?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mRemoteActivity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun logTag(): String = javaClass.simpleName

    fun logDebug(msg: String) = Logger.d(logTag(), msg)

    fun appSettings() = InternalConfigs(this)

    /** The script the user came with (install referrer or link), if any. */
    fun referrerScript(): String? = premiumStore.getOriginal()

    fun skuDetailsMap(): MutableMap<String, SkuItem> = skuDetails

    /** The next resume shows no ad (the user is busy with something the app opened). */
    fun setShouldBlockAdOnResume(block: Boolean) {
        blockAdOnResume = block
    }

    fun shouldBlockAdOnResume() = blockAdOnResume

    /** The interstitial of the placement, unless the user has no ads; then tells how it went. */
    fun displayAd(placementId: Int, then: (AdResult) -> Unit = {}) {
        if (premiumStore.isAdFree()) return then(AdResult.NOT_AVAILABLE)
        val key = if (placementId == AdPlacementIds.goPremiumId) RemoteConfigManager.adIdGoPremium else RemoteConfigManager.adIdOnResume
        val ad = AdmobInterstitialAd()
        ad.init(this, RemoteConfigManager().getString(key))
        ad.load(object : IInterstitialAd.LoadListener {
            override fun onLoaded(ad: IInterstitialAd) {
                val shown = ad.show(object : IInterstitialAd.ShowListener {
                    override fun onDisplayed(ad: IInterstitialAd) {}

                    override fun onClicked(ad: IInterstitialAd) {}

                    override fun onClosed() = then(AdResult.SUCCEED)
                })
                if (shown != IInterstitialAd.resultShown) then(AdResult.FAILED)
            }

            override fun onFailed(message: String) = then(AdResult.NOT_AVAILABLE)
        })
    }

    /** A theme was applied: counted for the offer to rate the app, and its preview shown by the launcher. */
    fun onThemeApplied(event: ThemeAppliedEvent) {
        logDebug("theme applied: ${event.preview}")
        appSettings().addAppliedTheme()
        event.preview?.let { (mRemoteActivity as? StringCallback)?.onResult(it) }
    }

    /** The ad the user watched for a reward was shown: 10 points. */
    fun onRewardEarned() {
        premiumStore.addPoints(10)
    }

    fun restartHome() = handleRestart(0, null)

    /** Starts the home again; the new one runs action with extraValues (see RestartEvent). */
    fun handleRestart(action: Int, extraValues: String?) {
        startActivity(Intent(this, javaClass).putExtra("action", action).putExtra("extraValues", extraValues)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    open fun isVIP() = premiumStore.isVIP()

    fun isVip() = isVIP()

    fun isSinglePurchased() = premiumStore.isPremium() && !premiumStore.isVIP()

    override fun isPremium() = premiumStore.isPremium()

    /** Reports what the user already bought, else offers the purchase. */
    override fun requestPurchase(quick: Boolean, type: String, onUpdate: (PurchaseManager.PurchaseState) -> Unit) =
        BillingStatusDialog.check(this, type, onUpdate)
}
