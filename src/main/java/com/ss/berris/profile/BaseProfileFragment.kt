package com.ss.berris.profile

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import billing.BillingStatusDialog
import billing.BillingManager
import com.ss.berris.PurchaseManager
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.impl.PremiumStore
import com.ss.berris.profile.InvitationManager.Companion as invitationManager
import com.ss.common.base.BaseFragment
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The base of the screens about the user (profile, settings, points): the signed-in user, the
 * points and premium state, the installed theme apps and the badges they earn.
 */
open class BaseProfileFragment : BaseFragment() {

    lateinit var appPreferences: PremiumStore
    lateinit var userManager: UserManager
    /** The launcher's settings. */
    lateinit var configurations: InternalConfigs
    var userInfo: UserInfo? = null
    /** The user's points. */
    var passwordPoints = 0
    private var themeCount = 0
    private var afterLogin: (() -> Unit)? = null

    val purchaseManager: PurchaseManager = object : PurchaseManager {
        override fun isVip() = appPreferences.isVIP()

        override fun isSinglePurchased() = appPreferences.isPremium()

        override fun isPremium() = appPreferences.isPremium()

        override fun requestPurchase(quick: Boolean, type: String, onUpdate: (PurchaseManager.PurchaseState) -> Unit) {
            BillingStatusDialog(requireActivity(), BillingManager(context), type).setOnResultListener(onUpdate).show()
        }
    }

    override fun getContext(): Context = super.getContext()!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appPreferences = PremiumStore(context)
        userManager = UserManager(context)
        configurations = InternalConfigs(context)
        userInfo = userManager.getUser()
        passwordPoints = appPreferences.getPoints()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        showInstalledThemes(context.packageManager.queryIntentActivities(
            Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT), 0)
            .filter { it.activityInfo.packageName != context.packageName })
        userInfo?.let { onUserInfo(it); countInvitations(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        userInfo = event.user
        event.user?.let { onUserInfo(it); onUserUpdated(it); countInvitations(it) }
        afterLogin?.invoke()
        afterLogin = null
    }

    /** Runs then with a signed-in user; without one, after the sign-in screen (userInfo may stay null). */
    fun requireLogin(then: () -> Unit) {
        if (userInfo != null) return then()
        afterLogin = then
        LoginActivity.start(context, true)
    }

    /** The level the points reach: 0 below 20, then 1 + points / 50. */
    val agentLevel: Int
        get() = if (passwordPoints < 20) 0 else 1 + passwordPoints / 50

    fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    open fun onPointsUpdated(points: Int) {
        passwordPoints = points
    }

    open fun onUserInfo(user: UserInfo) {}

    /** A user signed in. */
    open fun onUserUpdated(user: UserInfo) {}

    /** True keeps the screen open on the back key. */
    open fun handleBack(): Boolean = false

    override fun onBackPressed() = handleBack()

    fun isClosing() = !isAdded || activity?.isFinishing != false

    /** The points, settings and user under the earn-points screen's names. */
    fun currentPoints() = passwordPoints

    fun setPoints(points: Int) = onPointsUpdated(points)

    fun settings() = appPreferences

    fun userConfigs() = configurations

    fun currentUser() = userInfo

    fun userManager() = userManager

    /** Invitations may make the user premium, and earn the share badge. */
    private fun countInvitations(user: UserInfo) {
        invitationManager.findInvitations(context, user) { _, _, _ -> if (view != null) updateBadges() }
    }

    open fun showInstalledThemes(list: List<ResolveInfo>) {}

    /** With themeCount, the installed theme apps are counted again; returns the badges earned. */
    open fun updateBadges(themeCount: Int? = null): Int {
        if (themeCount != null) this.themeCount = themeCount
        return listOf(hasCollector1(), hasCollector2(), hasHome(), hasPremium(), hasVip(), hasShare()).count { isUnlocked(it) }
    }

    fun isUnlocked(condition: Boolean) = condition

    fun hasCollector1() = themeCount >= 1

    fun hasCollector2() = themeCount >= 3

    /** This app is the default home screen. */
    fun hasHome() = context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
        PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName == context.packageName

    fun hasPremium() = appPreferences.isPremium()

    fun hasVip() = appPreferences.isVIP()

    fun hasShare() = shareCount() > 0

    /** The invitations made with the user's code. */
    fun shareCount() = appPreferences.getInvitedCount()

    /** The launcher settings the user has changed. */
    fun customizations(): Collection<String> =
        context.getSharedPreferences("internal_configs_" + context.packageName, Context.MODE_PRIVATE)
            .all.keys.filterNot { it.startsWith("first_time_") }
}
