/*
 * Runs the screen where the user watches ads to earn points and unlocks customization tiers as the
 * total grows. A click goes through handleEarnClick, then either an interstitial or a rewarded
 * video, and a completed ad reaches spinWheel. spinWheel either spins the lucky-wheel dialog or
 * grants a flat 10 points, and rewardPoints then animates the new total and may unlock a tier. The
 * fields clickCount, luckyWheel, dialog, wheelFinished and shownLevels are shared across these
 * callbacks and decide which dialog appears next. Points are pushed to the server when the view is
 * destroyed, and handleBack may hold the user with a login prompt or the wheel.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.BillingStatusDialog
import billing.EarnPointActivity

import com.aris.launcher.sword.R
import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import indi.shinado.piping.utils.DisplayUtil
import com.h6ah4i.android.widget.advrecyclerview.FlipAnimation
import com.ss.aris.KeyboardSettings
import com.ss.aris.DefaultTheme
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.events.InputMethodEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.WallpaperSelectedEvent
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.LaunchSource
import com.ss.berris.PurchaseManager
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.adtracking.AdTracker
import com.ss.berris.adtracking.Analytics
import com.ss.berris.ads.AdPlacementIds
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigDialog
import com.ss.berris.configs.ConfigItem
import com.ss.berris.configs.TextInputDialog
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.dialogs.SimpleDialog
import com.ss.berris.events.PremiumStatusEvent
import com.ss.berris.impl.AppSettings
import com.ss.berris.profile.BaseProfileFragment
import com.ss.berris.profile.events.PointsEvent
import com.ss.berris.saas.LCObject
import com.ss.berris.utils.Browser
import com.ss.common.ads.AdProvider
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.RewardedVideoAd
import com.ss.common.ads.RewardedVideoListener
import com.ss.common.util.RandomUtils
import com.ss.views.NumberAnimTextView
import com.ss.views.ProgressLineView

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback

import theme.ThemeLinkHelper

import org.greenrobot.eventbus.EventBus

import remoteconfig.RemoteConfigManager

class EarnPointsFragment : BaseProfileFragment() {

    /**
     * One row of the privilege list: string and drawable resource ids for the level label, title,
     * up to three feature lines, preview image and button text. A feature-line id of 0 means that
     * line is hidden in the row.
     */
    private class PrivilegeItem(val levelRes: Int, val titleRes: Int, val list1Res: Int, val list2Res: Int, val list3Res: Int, val imageRes: Int, val buttonRes: Int)

    companion object {
        /**
         * Starts the host activity with this fragment, passing the source tag under "from";
         * onViewCreated reads it back and uses it in every analytics event name.
         */
        fun launch(context: Context, from: String) {
            val bundle = Bundle()
            bundle.putString("from", from)
            EarnPointActivity.start(context, EarnPointsFragment::class.java, bundle, 1048592)
        }
    }

    /**
     * Number of finished ad rewards in this session, incremented only in spinWheel. It drives the
     * login prompt (from 2 on), the wheel offer on back, the billing check interval and the exit
     * analytics.
     */
    private var clickCount = 0

    /**
     * Both luckyWheel and dialog are non-null only while the wheel dialog is open. spinWheel
     * checks luckyWheel to choose between a wheel spin and the flat reward, and the spin callback
     * clears both.
     */
    private var luckyWheel: LuckyWheel? = null
    private var dialog: Dialog? = null
    /**
     * Set once a wheel spin has paid out, so handleBack stops offering the wheel again.
     */
    private var wheelFinished = false
    /**
     * Set when the user taps login from the prompt, so the next onUserUpdated shows the "points
     * recorded" dialog instead of just refreshing the points.
     */
    private var showRecordedDialog = false
    /**
     * Timestamp in milliseconds of the last shown interstitial or granted video reward. It is
     * loaded from settings at start and updated in memory by the ad callbacks.
     */
    var lastAdTime = 0L

    private val levelThreshold = RemoteConfigManager().getInt(RemoteConfigManager.levelThresholdKey)
    var maxLevel = RemoteConfigManager().getInt(RemoteConfigManager.maxLevelKey)

    lateinit var from: String
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Adapter positions of the privilege rows drawn as unlocked. Level L adds positions 0 until L,
     * so level 2 unlocks rows 0 and 1.
     */
    val shownLevels = HashSet<Int>()
    /**
     * Points total when the screen opened; syncPointsToServer skips the upload when the total
     * still equals it.
     */
    private var lastPoints = 0

    private fun setupFromState() {
        // The snapshot must be taken before any reward is granted, otherwise the later sync would
        // see no change.
        lastPoints = currentPoints()

        // Initialize lastAdTime from persisted value
        lastAdTime = settings().getLastAdTime()

        // With auto-start on, the earn flow begins 200 ms after setup without a tap; otherwise the
        // instructions dialog appears only on the first visit.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.autoStartEarningKey)) {
            Handler().postDelayed({ handleEarnClick() }, 200)
        } else if (userConfigs().isFirstTimeUsing("display_earn_points_instructions")) {
            showExplainDialog()
        }
    }

    private fun showExplainDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_explain)
        dialog.show()
        // The "go" button starts earning at once and closes the explanation.
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            handleEarnClick()
            dialog.dismiss()
        }
    }

    // Returns true if login prompt was shown (should block back navigation)
    private fun showLoginPrompt(): Boolean {
        // The prompt appears only after at least two rewards and only for a signed-out user; in
        // any other case back navigation goes on as normal.
        if (clickCount < 2 || currentUser() != null) return false

        val loginDialog = Dialog(context, R.style.MGDialog)
        loginDialog.setContentView(R.layout.dialog_login_to_collect_points)
        // Cancelling the login prompt closes the whole screen rather than just the dialog.
        loginDialog.setOnCancelListener {
            activity?.finish()
        }
        loginDialog.show()
        loginDialog.findViewById<View>(R.id.btn_login).setOnClickListener {
            showRecordedDialog = true
            LoginActivity.start(context, true)
            loginDialog.dismiss()
        }
        return true
    }

    override fun onUserUpdated(user: UserInfo) {
        // When the update follows a login started from the prompt, the screen confirms the points
        // were recorded and closes once that dialog is dismissed.
        if (showRecordedDialog) {
            val recordedDialog = SimpleDialog(context)
                    .icon(R.drawable.ic_done)
                    .title(R.string.points_recorded)
                    .message(R.string.points_recorded_content)
                    .positiveButton(R.string.ok)
            recordedDialog.setOnDismissListener {
                activity?.finish()
            }
            recordedDialog.show()
        } else {
            // Any other user update just refreshes the displayed points from the user record.
            setPoints(user.getPoints(context))
        }
    }

    /**
     * Returns true only when a dialog was shown to hold the user here. Every other path returns
     * false, including the ones that post a LaunchSource event, so navigation proceeds after the
     * event is sent.
     */
    override fun handleBack(): Boolean {
        if (showLoginPrompt()) return true

        val bannerShowTimes = RemoteConfigManager().getInt(RemoteConfigManager.luckyWheelMaxShowsKey)
        // The wheel is offered while the user has under 150 points, has not finished a spin, and
        // has earned at most the remote maximum number of times. With a maximum of 3, back shows
        // the wheel after 0 to 3 rewards and passes through after the 4th.
        if (currentPoints() < 150 && !wheelFinished && clickCount <= bannerShowTimes) {
            showLuckyWheelDialog()
            return true
        } else {
            // Exit events differ by whether the user earned anything: "ep0" for no rewards,
            // "eptrue" otherwise, each gated by its own remote flag.
            if (clickCount == 0) {
                if (RemoteConfigManager().getBoolean(RemoteConfigManager.sendExitEventKey)) {
                    Analytics.logEvent(context, "EPEvent", "send")
                    EventBus.getDefault().post(LaunchSource("ep0"))
                } else return false
            } else {
                if (RemoteConfigManager().getBoolean(RemoteConfigManager.sendExitEventAfterEarningKey)) {
                    Analytics.logEvent(context, "EPEvent", "send2")
                    EventBus.getDefault().post(LaunchSource("eptrue"))
                } else return false
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earn_points, container, false)
    }

    /**
     * Ad instances and flow flags. adLoading is true from the start of an ad request until the
     * load fails, the ad loads, or a video closes. rewardPending is set when the user leaves to
     * rate the app and is consumed on the next resume.
     */
    private var rewardedAd: RewardedVideoAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var adLoading = false
    private var rewardPending = false

    override fun onDestroyView() {
        super.onDestroyView()

        // Records how many rewards this visit produced for its source, then uploads the points
        // before the ads are released.
        Analytics.logEvent(context, "f_${from}_$clickCount")
        syncPointsToServer()

        interstitialAd?.destroy()
        interstitialAd = null
        rewardedAd?.destroy(context)
    }

    override fun onResume() {
        super.onResume()
        // Shows the "ads removed" dialog once, on the first resume after the user tapped through
        // the rate prompt in showPremiumDialog.
        if (rewardPending) {
            rewardPending = false
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Writes the current points to the remote "Users" record. It only runs for a signed-in user
     * with a non-empty id and a total that differs from the snapshot taken at start.
     */
    private fun syncPointsToServer() {
        val uid = currentUser()?.id ?: return
        if (uid.isNullOrEmpty() || lastPoints == currentPoints()) return
        // putPoints first stores the total on the local user object; its return value is what gets
        // uploaded.
        val newPoints = currentUser()!!.putPoints(context, currentPoints())
        log("updating points: $newPoints")
        val userObject = LCObject()
        userObject.setName("Users")
        userObject.setObjectId(currentUser()!!.id)
        userObject.put("points", newPoints)
        // The save result is only logged; a failure does not retry or roll back the local points.
        userObject.save(object : ISucceedCallback {
            override fun onFail(s: String?) {
                log("failed: $s")
            }
            override fun onSucceed(s: String?) {
                log("points updated")
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes the literal "null", so event names stay well formed.
        from = arguments?.getString("from") ?: "null"
        Analytics.logEvent(context, "f_${from}_show")

        setupFromState()

        // Determine current level from points
        val currentLevel = levelForPoints(currentPoints())

        // Pre-mark levels at current points as already shown
        for (i in 0 until currentLevel) {
            shownLevels.add(i)
        }

        val items = arrayListOf(
                PrivilegeItem(R.string.level_1, R.string.level_1_privilege_desc, R.string.title_config_choose_wallpaper, R.string.title_config_init_text, R.string.title_config_text_color, R.drawable.demo_config_level_1, R.string.apply),
                PrivilegeItem(R.string.level_2, R.string.level_2_privilege_desc, R.string.title_config_keyboard_style, R.string.title_config_keyboard_background, R.string.title_config_keyboard_button_color, R.drawable.demo_config_level_2, R.string.apply),
                PrivilegeItem(R.string.level_3, R.string.level_3_privilege_desc, R.string.title_config_user_pwd, R.string.title_config_user_auto_lock, 0, R.drawable.demo_config_level_3, R.string.apply))

        // The fourth row, the widget unlock, exists only when the build locks the widget. Without
        // it maxLevel is forced to 100, so reaching 100 points triggers the premium dialog in
        // rewardPoints.
        if (context.resources.getBoolean(R.bool.isWidgetLocked)) {
            items.add(PrivilegeItem(R.string.level_4, R.string.level_4_privilege_desc, 0, 0, 0, R.drawable.banner_unlock_widget, R.string.go))
        } else {
            maxLevel = 100
        }

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object : BaseQuickAdapter<PrivilegeItem, BaseViewHolder>(R.layout.item_config_privilege, items) {
            override fun convert(helper: BaseViewHolder, item: PrivilegeItem) {
                helper.setText(R.id.config_privilege_level, item.levelRes)
                helper.setText(R.id.config_privilege_title, item.titleRes)
                if (item.list1Res != 0)
                    helper.setText(R.id.config_privilege_list_1, item.list1Res)
                if (item.list2Res != 0)
                    helper.setText(R.id.config_privilege_list_2, item.list2Res)
                if (item.list3Res != 0)
                    helper.setText(R.id.config_privilege_list_3, item.list3Res)
                helper.setImageResource(R.id.config_privilege_image, item.imageRes)

                // Lock state is read from shownLevels at bind time. Rows that unlock while visible
                // are updated by animateLevelUnlock instead of a rebind.
                val isUnlocked = shownLevels.contains(helper.adapterPosition)
                if (isUnlocked) {
                    helper.setTextColor(R.id.config_privilege_level, this@EarnPointsFragment.context.resources.getColor(R.color.blue))
                    helper.setVisible(R.id.config_privilege_layer, false)
                    helper.setVisible(R.id.btn_apply, true)
                } else {
                    helper.setTextColor(R.id.config_privilege_level, this@EarnPointsFragment.context.resources.getColor(R.color.white_trans))
                    helper.setVisible(R.id.config_privilege_layer, true)
                    helper.setVisible(R.id.btn_apply, false)
                }

                helper.setText(R.id.btn_apply, item.buttonRes)
                helper.setOnClickListener(R.id.btn_apply) {
                    // The position is read at click time, not bind time, so it stays correct if
                    // rows move.
                    onOptionSelected(helper.adapterPosition)
                }

                // Feature lines with a 0 resource id are hidden, which keeps the texts of recycled
                // views from showing on rows with fewer features.
                helper.setVisible(R.id.config_privilege_list_1, item.list1Res != 0)
                helper.setVisible(R.id.config_privilege_list_2, item.list2Res != 0)
                helper.setVisible(R.id.config_privilege_list_3, item.list3Res != 0)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).setOnClickListener { handleEarnClick() }
        // The first display sets the total and progress directly with no animation.
        animatePoints(currentPoints(), false) {}
    }

    private fun handleEarnClick() {
        val adLimit = RemoteConfigManager().getInt(RemoteConfigManager.videoDialogIntervalKey)
        // Every adLimit-th request, starting with the very first when clickCount is 0, goes
        // through the billing status dialog when the remote flag is on. Users on a single purchase
        // or VIP stop there; everyone else continues to an ad. With adLimit 3 this happens on
        // clicks 0, 3, 6 and so on.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.showTooManyVideosKey) && clickCount % adLimit == 0) {
            BillingStatusDialog.check(activity!!, "tooManyVideos") { state ->
                if (state != PurchaseManager.PurchaseState.PURCHASED_SINGLE
                        && state != PurchaseManager.PurchaseState.PURCHASED_VIP) {
                    showInterstitialOrVideo()
                }
            }
        } else {
            showInterstitialOrVideo()
        }
    }

    private fun showInterstitialOrVideo() {
        adLoading = true
        // Rewarded video is used when the ad mode setting is 0 or the remote config prefers it;
        // any other mode uses an interstitial.
        if (settings().adMode() == 0 || RemoteConfigManager().getBoolean(RemoteConfigManager.preferRewardedVideoKey)) {
            loadRewardedVideo()
        } else {
            loadInterstitial()
        }
    }

    private fun loadInterstitial() {
        Analytics.logEvent(context, "f_${from}_loadInterstitial")
        // The earn button is disabled and a spinner shown until resetLoadingState runs on load or
        // error, which blocks repeated requests.
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

        val placement = AdPlacementIds.earnPointsInterstitial
        val tracker = AdTracker(context)
        val id = AdPlacementIds.getAdUnitId(context, placement)

        // The ad provider may return null; in that case nothing loads and the button stays
        // disabled.
        interstitialAd = AdProvider.interstitial()
        interstitialAd?.let {
            it.load(activity!!, id)
            tracker.trackRequest(placement)
            log("loading ad....")
            it.setLoadListener(object : InterstitialAd.LoadListener {
                override fun onLoaded(ad: InterstitialAd) {
                    resetLoadingState()
                    Analytics.logEvent(context, "f_${from}_loadInterstitialSucceed")
                    tracker.trackLoaded(placement)
                    tracker.trackFill(placement)
                    ad.show(object : InterstitialAd.ShowListener {
                        // Tracks whether this interstitial was actually displayed, so that closing
                        // it only pays out after a real impression.
                        private var adShown = false
                        override fun onClicked(ad: InterstitialAd) {
                            log("adClicked")
                            tracker.trackClick(placement)
                        }

                        override fun onShown(ad: InterstitialAd) {
                            log("adShow")
                            Analytics.logEvent(context, "f_${from}_interstitialShow")
                            lastAdTime = System.currentTimeMillis()
                            adShown = true
                            tracker.trackImpression(placement)
                        }

                        override fun onClosed() {
                            log("adClosed")
                            // The flag is cleared before paying out, so a second close callback
                            // cannot grant a second reward.
                            if (adShown) {
                                adShown = false
                                spinWheel()
                            } else {
                                Analytics.logEvent(context, "f_${from}_cancel")
                                onEmptyAction()
                            }
                        }
                    })
                }

                override fun onError(msg: String) {
                    Analytics.logEvent(context, "f_${from}_loadInterstitialError")
                    tracker.trackError(placement, msg)
                    resetLoadingState()
                }
            })
        }
    }

    private fun loadRewardedVideo() {
        // Skipping ads grants the reward at once through spinWheel, with no video and no spinner.
        if (isClosing()) return
        if (AppSettings.skipAds()) {
            adLoading = false
            spinWheel()
            return
        }

        Analytics.logEvent(context, "f_${from}_loadVideo")
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

        rewardedAd = AdProvider.rewardedVideo()

        val placement = AdPlacementIds.earnPointsVideo
        val id = AdPlacementIds.getAdUnitId(context, placement)
        rewardedAd?.load(context, id, object : RewardedVideoListener {
            // The reward is only paid when the video closes, and only if onRewarded fired before
            // that; closing early pays nothing.
            private var rewarded = false
            override fun onRewarded(amount: Int) {
                lastAdTime = System.currentTimeMillis()
                log("onRewarded:" + amount)
                rewarded = true
            }

            override fun onFailedToLoad(errorCode: Int) {
                log("onRewardedVideoAdFailedToLoad:" + errorCode)
                Analytics.logEvent(context, "f_${from}_loadRewardedAdFailed")
                resetLoadingState()
                Toast.makeText(context, R.string.fail_to_load_video, Toast.LENGTH_LONG).show()
            }

            override fun onOpened() {
                log("onRewardedVideoAdOpened")
            }

            override fun onStarted() {
                log("onRewardedVideoStarted")
            }

            override fun onClosed() {
                log("onRewardedVideoAdClosed")
                // adLoading stays true from onLoaded until the video closes. rewardPoints reads it
                // to hold back its encouragement dialog while a video is in progress.
                adLoading = false
                if (rewarded) {
                    rewarded = false
                    spinWheel()
                }
            }

            override fun onLeftApplication() {
                log("onRewardedVideoAdLeftApplication")
            }

            override fun onCompleted() {
                log("onRewardedVideoCompleted")
            }

            override fun onLoaded() {
                log("onRewardedVideoAdLoaded")
                resetLoadingState()
                Analytics.logEvent(context, "f_${from}_showVideo")
                // The video is shown as soon as it loads, with no extra user tap.
                rewardedAd?.show()
            }

        })
    }

    // The interstitial was closed without being shown; nothing is rewarded.
    private fun onEmptyAction() {
    }

    private fun spinWheel() {
        // Each paid-out ad counts here, whether the payout comes from the wheel or from the flat
        // reward.
        clickCount++
        if (luckyWheel != null) {
            showWheelResult()
        } else {
            // Without an open wheel dialog, every ad is worth a flat 10 points.
            rewardPoints(10)
        }
    }

    /**
     * Returns the next point threshold above the current total, matching levelForPoints: for
     * example 35 points gives 50, 120 gives 150. From 150 upward it stays 150, so the gap computed
     * by callers becomes zero or negative.
     */
    private fun nextLevelTarget(): Int = when {
        currentPoints() < 20 -> 20
        currentPoints() < 50 -> 50
        currentPoints() < 100 -> 100
        else -> 150
    }

    private fun showWheelResult() {
        // Blocks a second tap while the wheel spins; showLuckyWheelDialog already disabled it on
        // click.
        dialog?.findViewById<View>(R.id.btn_go)?.isEnabled = false

        // levels lists each wheel slot 0 to 6 twice and slot 7 once, so the 50-point slot is
        // listed half as often as each other slot. rewards is indexed by slot and matches the coin
        // images in showLuckyWheelDialog: slots 0, 2, 4 and 6 pay 10, slots 1 and 3 pay 15, slot 5
        // pays 25 and slot 7 pays 50.
        val levels = arrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7)
        val random = RandomUtils.random(levels.size, 0)
        val rewards = arrayOf(10, 15, 10, 15, 10, 25, 10, 50)
        val level = levels[random]

        val reward = rewards[level]
        luckyWheel!!.rotateWheelTo(level)
        // The points are granted only when the wheel stops on its target. Clearing luckyWheel and
        // dialog then makes any later ad pay the flat reward, and wheelFinished stops handleBack
        // from offering the wheel again.
        luckyWheel!!.setLuckyWheelReachTheTarget {
            logEvent("rewarded")
            rewardPoints(reward)
            wheelFinished = true
            dialog?.dismiss()
            luckyWheel = null
            dialog = null
        }
    }

    private fun showLuckyWheelDialog() {
        logEvent("show")

        val resources = context.resources
        val d10 = BitmapFactory.decodeResource(resources, R.drawable.coin_10)
        val d15 = BitmapFactory.decodeResource(resources, R.drawable.coin_15)
        val d25 = BitmapFactory.decodeResource(resources, R.drawable.coin_25)
        val d50 = BitmapFactory.decodeResource(resources, R.drawable.coin_50)
        // Eight slots in the same order as the rewards table in showWheelResult; a slot index
        // there picks the coin shown here.
        val data = listOf(
            WheelItem(Color.parseColor("#ffdc99"), d10),
            WheelItem(Color.parseColor("#ffcd6e"), d15),
            WheelItem(Color.parseColor("#ffdc99"), d10),
            WheelItem(Color.parseColor("#ffcd6e"), d15),
            WheelItem(Color.parseColor("#ffdc99"), d10),
            WheelItem(Color.parseColor("#ffbc3d"), d25),
            WheelItem(Color.parseColor("#ffdc99"), d10),
            WheelItem(Color.parseColor("#ffab0d"), d50)
        )

        dialog = Dialog(context, R.style.MGDialog)
        // Backing out of the wheel leaves the screen entirely, after optionally posting the "lkc"
        // exit event.
        dialog!!.setOnCancelListener {
            logEvent("cancel")
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.sendExitEventKey)) {
                Analytics.logEvent(context, "EPEvent", "send")
                EventBus.getDefault().post(LaunchSource("lkc"))
            }
            activity?.finish()
        }
        dialog!!.setContentView(R.layout.dialog_earn_points_wheel)
        dialog!!.show()
        luckyWheel = dialog!!.findViewById<LuckyWheel>(R.id.luckyWheel).apply {
            addWheelItems(data)
        }
        // Tapping go does not spin right away; it requests an ad, and spinWheel sees luckyWheel
        // set and calls showWheelResult once the ad pays out.
        dialog!!.findViewById<View>(R.id.btn_go).apply {
            setOnClickListener {
                logEvent("go")
                isEnabled = false
                dialog!!.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE
                handleEarnClick()
            }
        }
    }

    private fun showEncouragingDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()
        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(R.drawable.demo_config_level_1)
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(R.string.theme_applied)
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            dialog.dismiss()
            activity?.finish()
        }
    }

    private fun showPremiumDialog() {
        Analytics.logEvent(context, "f_${from}_premium")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)
        dialog.show()
        // Tapping through opens the app's store link and records that the user rated; the "ads
        // removed" dialog follows in onResume when they come back.
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            Analytics.logEvent(context, "f_${from}_rateUs")
            Browser.open(context, ThemeLinkHelper.getLink(context, context.packageName))
            rewardPending = true
            settings().setRatedUs(true)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun resetLoadingState() {
        adLoading = false
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = true
        requireView().findViewById<View>(R.id.progress_earn_point).visibility = View.GONE
        // Safe calls are used because the wheel dialog may be closed; when it is open, its go
        // button and spinner are reset along with the main ones.
        dialog?.findViewById<View>(R.id.btn_go)?.isEnabled = true
        dialog?.findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    /**
     * Shows the level dialog and returns true, or returns false without showing anything for level
     * 4 and above. With advanced it congratulates on the level just reached; otherwise it shows
     * the level's "one step to go" text, formatted with nextGoal points. extraContent, if given,
     * goes above the text after an HTML line break.
     */
    private fun showLevelEncouragement(level: Int, advanced: Boolean = true, nextGoal: Int = 0, extraContent: String? = null): Boolean {
        if (level >= 4) return false
        val eventTag = if (advanced) "EC_Next" else "EC"
        Analytics.logEvent(context, "${eventTag}_${level}_display")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()

        // Both arrays are indexed by level, so level must be 0 to 3 here, which the first check
        // ensures.
        val images = arrayOf(R.drawable.demo_config_level_1, R.drawable.demo_config_level_2, R.drawable.demo_config_level_3, R.drawable.banner_unlock_widget)
        val contentText: String

        if (advanced) {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.well_done)
            val contentRes = arrayOf(0, R.string.encouraging_level_1, R.string.encouraging_level_2, R.string.encouraging_level_3)
            contentText = getString(contentRes[level])
        } else {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.one_step_to_go)
            val contentRes = arrayOf(R.string.one_step_to_go_level_0, R.string.one_step_to_go_level_1, R.string.one_step_to_go_level_2, R.string.one_step_to_go_level_3)
            contentText = getString(contentRes[level], nextGoal)
        }

        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(images[level])
        val content = if (extraContent != null) extraContent + "<br>" + contentText else contentText
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(Html.fromHtml(content))
        // The go button starts another earn cycle straight from the dialog.
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            Analytics.logEvent(context, "${eventTag}_${level}_click")
            handleEarnClick()
            dialog.dismiss()
        }
        return true
    }

    private fun showKeyboardThemeDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_keyboards)
        dialog.show()
        // Each preset writes symbols on, a style index and fixed text and button colors through
        // applyKeyboardSettings, then closes the picker.
        dialog.findViewById<View>(R.id.keyboard_blue).setOnClickListener {
            applyKeyboardSettings(true, 5, -870558209, -3881788)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_green).setOnClickListener {
            applyKeyboardSettings(true, 2, -195903211, -11287530)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_red).setOnClickListener {
            applyKeyboardSettings(true, 0, -188678144, -9737365)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_yellow).setOnClickListener {
            applyKeyboardSettings(true, 3, -188632533, -883862500)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.config_btn_done).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Positions follow the rows built in onViewCreated: wallpaper and theme, keyboard, password
     * and lock, and the widget row, which only closes the screen.
     */
    private fun onOptionSelected(position: Int) {
        when (position) {
            0 -> applySavedTheme()
            1 -> showKeyboardThemeDialog()
            2 -> showPasswordConfig()
            3 -> activity?.finish()
        }
    }

    private fun showPasswordConfig() {
        val dialog = ConfigDialog(context, R.string.title_config_user_pwd)
        val adapter = dialog.adapter()
        dialog.setItems(buildConfigItems(adapter))
        dialog.show()
    }

    private fun rewardPoints(points: Int) {
        // The level is taken before adding points, so the callback can tell whether this reward
        // crossed a threshold.
        val oldLevel = levelForPoints(currentPoints())

        Analytics.logEvent(context, "f_${from}_getRewards")
        // The new total is stored, broadcast through PointsEvent, and copied to the signed-in
        // user's record before the animation starts.
        setPoints(settings().addPoints(points))
        EventBus.getDefault().post(PointsEvent(currentPoints()))
        if (currentUser() != null) userManager().updatePoints(currentUser()!!.putPoints(context, currentPoints()))

        log("on rewarded")
        animatePoints(currentPoints(), true) {
            // Reached the top level → show premium dialog
            if (currentPoints() >= maxLevel) {
                EventBus.getDefault().post(PremiumStatusEvent(true))
                showPremiumDialog()
            }
            //  Completion encouragement
            val newLevel = levelForPoints(currentPoints())
            // Level-up wins over the next-goal prompt. For example 45 plus 10 gives 55, moving
            // from level 1 to level 2 and animating row 1. 30 plus 10 gives 40, stays at level 1,
            // and prompts for 10 more points to reach 50, unless an ad is loading.
            if (newLevel > oldLevel) {
                animateLevelUnlock(newLevel)
            } else if (!adLoading) {
                val nextGoal = nextLevelTarget() - currentPoints()
                showLevelEncouragement(levelForPoints(currentPoints()), advanced = false, nextGoal = nextGoal)
            }
        }
    }

    private fun buildConfigItems(adapter: ConfigAdapter): List<ConfigItem> {
        // The password switch starts on when a password is stored, and in that case the password
        // and auto-lock rows are listed under it from the start.
        val isPwdEnabled = userConfigs().pwd.isNotEmpty()
        val items = arrayListOf(
                ConfigItem(ConfigItem.TYPE_BOOLEAN, R.string.title_config_pwd_enabled, R.string.desc_config_pwd_enabled, isPwdEnabled.toString(), { _: Int, value: String ->
                    val enabled = value.toBoolean()
                    if (enabled) {
                        // Turning it on inserts the two extra rows under the switch and asks for
                        // the password at once. Turning it off clears the password and removes the
                        // two rows, the same count buildExtraConfigItems returns.
                        addConfigItems(adapter, R.string.title_config_pwd_enabled, buildExtraConfigItems())
                        TextInputDialog(context).show("", R.string.title_config_user_pwd,
                                (arrayOf(R.string.desc_config_user_pwd)), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { userConfigs().setPwd(it) }
                    } else {
                        userConfigs().setPwd("")
                        removeConfigItems(adapter, R.string.title_config_pwd_enabled, 2)
                    }
                })
        )

        if (isPwdEnabled) items.addAll(buildExtraConfigItems())

        return items
    }

    /**
     * Without animateFromCrystal it sets the text, progress and unlocked rows directly and returns
     * without calling onComplete. With it, a full-screen number counts up to the total and flies
     * into the points label, and onComplete runs when that flight ends.
     */
    private fun animatePoints(finalPoints: Int, animateFromCrystal: Boolean, onComplete: (() -> Unit)) {
        if (!animateFromCrystal) {

            requireView().findViewById<TextView>(R.id.agent_points_tv).text = finalPoints.toString()
            // The bar treats 150 points as 100 percent: 75 points gives 50.
            requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView).animateProgress((finalPoints / 150f * 100).toInt())

            val finalLevel = levelForPoints(finalPoints)
            markLevelsShown(finalLevel)
            // Scrolls to the row of the current level; level 2 scrolls to position 1.
            layoutManager.scrollToPositionWithOffset(finalLevel - 1, 0)

            return
        }

        // The overlay is reset to transparent and cleared of old text and animations before each
        // run, so a new reward does not mix with the previous one.
        requireView().findViewById<View>(R.id.number_animation_background).alpha = 0f

        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).text = ""
        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).clearAnimation()
        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).clearAnimation()

        requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.number_animation_background).animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).startTyping(getString(R.string.your_current_points))
                requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).animateNumber(finalPoints.toString(), object : NumberAnimTextView.OnFinishListener {
                    override fun onFinish() {

                        requireView().findViewById<View>(R.id.number_animation_background).animate().setDuration(600).setListener(null).alpha(0f).start()

                        val alpha = AlphaAnimation(1f, 0f)
                        alpha.duration = 500
                        alpha.fillAfter = true
                        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).startAnimation(alpha)

                        // The screen positions of the big number and the points label give the
                        // offset that the translate animation moves the number by, so it lands on
                        // the label.
                        val loc1 = IntArray(2)
                        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).getLocationOnScreen(loc1)
                        val loc2 = IntArray(2)
                        requireView().findViewById<TextView>(R.id.agent_points_tv).getLocationOnScreen(loc2)

                        val animationSet = AnimationSet(true)
                        animationSet.interpolator = DecelerateInterpolator()
                        animationSet.duration = 800

                        // The number shrinks to a quarter of its size as it travels, which brings
                        // it close to the label's size.
                        val scale = ScaleAnimation(1f, .25f, 1f, .25f)
                        scale.fillAfter = true
                        animationSet.addAnimation(scale)

                        val alphaShow = AlphaAnimation(0f, 1f)
                        alphaShow.fillAfter = true
                        animationSet.addAnimation(alphaShow)

                        val translate = TranslateAnimation(0f, (loc2[0] - loc1[0]).toFloat(), 0f, (loc2[1] - loc1[1]).toFloat())
                        translate.fillAfter = true
                        animationSet.addAnimation(translate)

                        animationSet.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                // The overlay is hidden and the real label updated only once the
                                // flight ends; levels are marked shown here, right before the
                                // caller's callback runs.
                                requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.agent_points_tv).text = finalPoints.toString()
                                requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView).animateProgress((finalPoints / 150f * 100).toInt())
                                // Mark levels shown after animation completes
                                val animLevel = levelForPoints(finalPoints)
                                markLevelsShown(animLevel)
                                onComplete.invoke()
                            }

                            override fun onAnimationStart(animation: Animation?) {
                            }

                        })
                        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).startAnimation(animationSet)

                    }
                })
            }
        }).start()
    }

    /**
     * Adds positions 0 until level to shownLevels; it only adds, so rows never go back to locked.
     */
    private fun markLevelsShown(level: Int) {
        for (i in 0 until level) {
            shownLevels.add(i)
        }
    }

    /**
     * Finds the row whose title is parentRes and removes the count rows after it. It always
     * removes index i + 1 because each removal shifts the next row into that slot; for example
     * count 2 takes out the two rows right after the switch.
     */
    private fun removeConfigItems(adapter: ConfigAdapter, parentRes: Int, count: Int) {
        val data = adapter.data
        for (i in (0 until data.size)) {
            if (data[i].title == parentRes) {
                var startIndex = i + 1
                // The range from i + 1 to i + count runs exactly count times; j itself is unused.
                for (j in startIndex..(i + count)) {
                    adapter.remove(i + 1)
                }
                break
            }
        }
    }

    /**
     * Inserts raw directly after the first row whose title is parentRes; if no row matches,
     * nothing is added.
     */
    private fun addConfigItems(adapter: ConfigAdapter, parentRes: Int, raw: List<ConfigItem>) {
        val data = adapter.data
        for (i in (0 until data.size)) {
            if (data[i].title == parentRes) {
                adapter.addData(i + 1, raw)
                break
            }
        }
    }

    /**
     * Saves the color for the given part of the theme, then posts an event so live views recolor
     * without reloading.
     */
    private fun applyThemeColor(configs: InternalConfigs, type: ITextureAris.ColorType, value: Int) {
        configs.setTextColor(type, value)
        EventBus.getDefault().post(TextColorEvent(type, value))
    }

    /**
     * Each keyboard setting is saved and then broadcast, so an open keyboard updates at once. The
     * user is then told the theme was applied and how many points remain to the next level.
     */
    private fun applyKeyboardSettings(symbol: Boolean, style: Int, textColor: Int, buttonColor: Int) {
        userConfigs().setDisplaySymbols(symbol)
        EventBus.getDefault().post(DisplaySymbolsEvent(symbol))

        userConfigs().setKeyboardStyle(style)
        EventBus.getDefault().post(KeyboardStyleEvent(style))

        userConfigs().setKeyboardTextColor(textColor)
        EventBus.getDefault().post(KeyboardTextColorEvent(textColor))

        userConfigs().setKeyboardButtonColor(buttonColor)
        EventBus.getDefault().post(KeyboardButtonColorEvent(buttonColor))

        val nextGoal = nextLevelTarget() - currentPoints()
        showLevelEncouragement(levelForPoints(currentPoints()), advanced = false, nextGoal = nextGoal, extraContent = context.getString(R.string.keyboard_theme_applied))
    }

    private fun applySavedTheme() {
        // Applies the default theme's wallpaper, initial text and five text colors. The wallpaper
        // and initial text are only applied when the theme defines them.
        val configs = InternalConfigs(context, context.packageName)
        val wallpaper = DefaultTheme()

        if (wallpaper.wallpaperPath != null) {
            settings().setWallpaper(context.packageName, wallpaper.wallpaperPath)
            EventBus.getDefault().post(WallpaperSelectedEvent(wallpaper.wallpaperPath))
        }
        if (wallpaper.initText != null) configs.setInitText(wallpaper.initText)
        applyThemeColor(configs, ITextureAris.ColorType.BASE, wallpaper.baseColor)
        applyThemeColor(configs, ITextureAris.ColorType.THEME, wallpaper.themeColor)
        applyThemeColor(configs, ITextureAris.ColorType.PIPE, wallpaper.pipeColor)
        applyThemeColor(configs, ITextureAris.ColorType.APP, wallpaper.appColor)
        applyThemeColor(configs, ITextureAris.ColorType.CONTACT, wallpaper.contactColor)

        // At 50 points or more the default keyboard settings are applied too, matching the second
        // tier; only the input method change is broadcast here.
        if (currentPoints() >= 50) {
            val unlockKeyboard = KeyboardSettings()
            userConfigs().setKeyboardButtonColor(unlockKeyboard.keyboardButtonColor)
            userConfigs().setKeyboardBackground(unlockKeyboard.keyboardBackground)
            userConfigs().setKeyboardTextColor(unlockKeyboard.keyboardTextColor)

            userConfigs().setInputMethod(unlockKeyboard.inputMethod)
            userConfigs().setKeyboardStyle(unlockKeyboard.keyboardStyle)
            userConfigs().setDisplaySymbols(unlockKeyboard.displaySymbols)

            EventBus.getDefault().post(InputMethodEvent(unlockKeyboard.inputMethod))
        }

        // If Level encouragement fails, show small encouraging dialog
        if (!showLevelEncouragement(currentPoints() / 50 + 1)) {
            showEncouragingDialog()
        }
    }

    /**
     * Level 0 below 20 points, then one level per 50: 20 to 49 gives 1, 50 to 99 gives 2, 100 to
     * 149 gives 3, 150 gives 4.
     */
    private fun levelForPoints(points: Int): Int {
        if (points < 20) return 0
        return 1 + points / 50
    }

    private fun buildExtraConfigItems(): List<ConfigItem> {
        val pwd = userConfigs().pwd

        return listOf(
                ConfigItem(
                        ConfigItem.TYPE_TEXT,
                        R.string.title_config_user_pwd,
                        R.string.desc_config_user_pwd, if (pwd.isEmpty()) "" else "***",
                        { _: Int, _: String ->
                            TextInputDialog(context).show("", R.string.title_config_user_pwd,
                                    arrayOf(R.string.desc_config_user_pwd),
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { userConfigs().setPwd(it) }
                        }
                ),
                ConfigItem(
                        R.string.title_config_user_auto_lock,
                        R.string.desc_config_user_auto_lock,
                        userConfigs().lockWhenOff.toString(),
                        context.resources.getStringArray(R.array.auto_lock),
                        { _: Int, value: String -> userConfigs().setLockWhenOff(Integer.parseInt(value)) }
                )
        )
    }

    private fun animateLevelUnlock(level: Int) {
        log("level up -> $level")

        // The row view is looked up before scrolling. If it is not laid out yet, the list still
        // scrolls to it but no unlock animation plays, and the row shows as unlocked at its next
        // bind.
        val viewHolder = layoutManager.findViewByPosition(level - 1)
        layoutManager.scrollToPositionWithOffset(level - 1, 0)
        if (viewHolder == null) return

        val layer = viewHolder.findViewById<View>(R.id.config_privilege_layer)
        val lock = layer.findViewById<View>(R.id.lock_chain)

        // The lock chain is nudged up 3 dp, then flipped 180 degrees around a pivot left of its
        // center after a 200 ms delay.
        lock.translationY = DisplayUtil.dip2px(context, -3f).toFloat()

        val px = lock.width / 1.6f
        val py = lock.height / 2.0f
        val flipAnimation = FlipAnimation(context, 0f, 180f, px, py, 1.0f, true)
        flipAnimation.fillAfter = true
        flipAnimation.startOffset = 200L
        flipAnimation.duration = 700

        // The "level unlocked" message starts typing 500 ms in, while the lock is still flipping.
        Handler().postDelayed({
            layer.findViewById<AutoTypeTextView>(R.id.lock_message_tv)
                    .typeText(context.getString(R.string.level_x_unlocked, level), null, TypingOption(25), null)
        }, 500)
        lock.startAnimation(flipAnimation)
        // The lock layer starts fading at 1200 ms, after the flip and the typing have had time to
        // play.
        layer.animate().alpha(0f).setDuration(300).setStartDelay(1200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The fragment may be closing by the time the fade ends, so the row updates are
                // skipped in that case.
                if (isClosing()) return

                layer.visibility = View.GONE

                val levelTitle = viewHolder.findViewById<TextView>(R.id.config_privilege_level)
                // The level title's color moves to blue and the apply button pops in with an
                // overshoot, giving the same final look as an unlocked row bound in convert.
                val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), -1, context.resources.getColor(R.color.blue))
                colorAnimator.duration = 300
                colorAnimator.addUpdateListener { valueAnimator -> levelTitle.setTextColor(valueAnimator.animatedValue as Int) }
                colorAnimator.start()

                val btnApply = viewHolder.findViewById<View>(R.id.btn_apply)
                btnApply.alpha = 0f
                btnApply.scaleX = 0f
                btnApply.scaleY = 0f
                btnApply.visibility = View.VISIBLE
                btnApply.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).setDuration(350).start()
            }
        }).start()
    }

    /**
     * Sends wheel-related events under the "LuckyDraw" category.
     */
    private fun logEvent(msg: String) {
        Analytics.logEvent(context, "LuckyDraw", msg)
    }

}
