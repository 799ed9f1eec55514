/*
 * Shows the signed-in user's profile: installed themes, usage statistics, and a row of badges,
 * each colored or gray. It also offers share, sign-out and billing actions. The view is built in
 * onViewCreated, which creates billingManager and wires the buttons and badge clicks. onResume and
 * showInstalledThemes then refresh the badge images through updateBadges. A badge tap logs an
 * event and opens a dialog; pressing the dialog's button logs a second event and runs the badge's
 * own action, which may open the billing flow in showBillingDialog.
 */
package com.ss.berris.profile

import android.app.Dialog
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingManager
import billing.BillingPromptDialog
import billing.BillingStatusDialog
import com.aris.launcher.sword.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.share.InvitationShareHelper
import com.ss.berris.PurchaseManager
import com.ss.berris.adtracking.Analytics
import com.ss.berris.helper.PremiumPageLauncher
import com.ss.berris.helper.ThemeApplier
import com.ss.berris.impl.AppSettings
import com.ss.berris.store.StoreFragment
import com.ss.common.utils.share.ShareBuilder
import theme.ThemeLinkHelper
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import remoteconfig.RemoteConfigManager

class UserProfileFragment : BaseProfileFragment() {

    /**
     * Assigned only in onViewCreated; onPause and onResume read it, and the fragment lifecycle
     * runs them after the view is created.
     */
    lateinit var billingManager: BillingManager

    override fun showInstalledThemes(list: List<ResolveInfo>) {
        super.showInstalledThemes(list)

        // Passing a count refreshes only the two collector badges, since the list size is what
        // those badges depend on.
        updateBadges(list.size)

        val pm = requireContext().packageManager
        val group = requireView().findViewById<LinearLayout>(R.id.installed_themes_group)
        // Clears the rows from any earlier call, so repeated calls replace the list instead of
        // appending duplicates.
        group.removeAllViews()

        val lif = LayoutInflater.from(requireContext())

        HashMap<String, ResolveInfo>().apply {
            list.forEach {
                val pkgName = it.activityInfo.packageName
                put(pkgName, it)

                val v = lif.inflate(R.layout.item_installed_aris_theme, group, false)

                val themeName = v.findViewById<TextView>(R.id.app_name)
                val label = it.activityInfo.loadLabel(pm)
                themeName.text = label

                val icon = it.activityInfo.loadIcon(pm)

                themeName.setTextColor(Color.WHITE)

                v.findViewById<ImageView>(R.id.app_icon).setImageDrawable(icon)

                // pkgName is captured per row, so each row applies the theme link of its own
                // package.
                v.setOnClickListener {
                    ThemeApplier.applyTheme(requireContext(), ThemeLinkHelper.getLink(requireContext(), pkgName))
                }

                requireView().findViewById<LinearLayout>(R.id.installed_themes_group).addView(v)
            }
        }
    }

    override fun onUserInfo(user: UserInfo) {

    }

    fun showBillingDialog() {
        // activity!! throws if the fragment is detached. A result of single purchase, VIP or
        // earned points ends here with no further prompt.
        BillingStatusDialog(activity!!, billingManager, "config").setOnResultListener { status ->
            if (PurchaseManager.PurchaseState.PURCHASED_SINGLE == status)
                return@setOnResultListener
            if (PurchaseManager.PurchaseState.PURCHASED_VIP == status) {
                return@setOnResultListener
            }
            if (PurchaseManager.PurchaseState.EARN_POINTS == status) {
                return@setOnResultListener
            }

            // The prompt appears only when the remote flag is true and the app is not ad-free.
            // Both conditions must hold, so an ad-free user never sees it whatever the flag says.
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog) && !AppSettings.isAdFree()) {
                BillingPromptDialog(activity!!, "config", BillingPromptDialog.getBillingType()).show()
            }
        }.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        // The no-argument call uses the default that the base class declares for themeCount.
        updateBadges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_more).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btn_share).setOnClickListener {
            // Missing user info becomes empty strings rather than null. The callback receives the
            // rendered bitmap and hands it to shareBitmap with an empty path.
            InvitationShareHelper.share(
                requireContext(),
                userInfo?.nickName ?: "",
                userInfo?.profilePic ?: "",
                shareCount(),
                userInfo?.invitationCode ?: ""
            ) {
                shareBitmap("", it)
            }
        }

        requireView().findViewById<TextView>(R.id.btn_sign_out).setOnClickListener {
            UserManager(requireContext()).signOut()
            // Subscribers receive a login event with a null user, which signals that no one is
            // signed in, before the activity is closed.
            EventBus.getDefault().post(UserLoginEvent(null))
            activity?.finish()
        }

        // Must be created before onResume runs, since onResume calls billingManager.onResume.
        billingManager = BillingManager(requireContext())
        billingManager.attach(activity)

        requireView().findViewById<TextView>(R.id.btn_more_themes).setOnClickListener {
            StoreFragment.rateApp(requireContext(), requireContext().packageName)
        }

        updateStatistics()

        bindBadges()
    }

    /**
     * Fills three counters: the size of customizations(), plus the launch count and category value
     * from ExecutionStatistics.
     */
    private fun updateStatistics() {
        requireView().findViewById<TextView>(R.id.value_customization_tv).text =
            customizations().size.toString()

        val pipeStats = ExecutionStatistics.getInstance(requireContext())
        requireView().findViewById<TextView>(R.id.value_launches_tv).text =
            pipeStats.launches().toString()
        requireView().findViewById<TextView>(R.id.value_launch_cat_tv).text =
            pipeStats.category().toString()
    }

    private fun bindBadges() {
        requireView().findViewById<ImageView>(R.id.badge_home).also {
            it.bindBadgeClick(R.drawable.badge_home, R.string.badge_desc_home) {
                PremiumPageLauncher(requireContext()).launch()
            }
        }

        requireView().findViewById<ImageView>(R.id.badge_premium).also {
            it.bindBadgeClick(R.drawable.badge_premium, R.string.badge_desc_premium) {
                // The billing dialog opens only for users who have not made the single purchase.
                // Otherwise the tap just shows the badge dialog.
                if (!purchaseManager.isSinglePurchased()) {
                    showBillingDialog()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.badge_vip).also {
            it.bindBadgeClick(R.drawable.badge_vip, R.string.badge_desc_vip) {
                // Same rule for VIP: an existing VIP sees only the badge dialog.
                if (!purchaseManager.isVip()) {
                    showBillingDialog()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.badge_collector_1).also {
            it.bindBadgeClick(R.drawable.badge_collector_1, R.string.badge_desc_collector_1) {
                StoreFragment.rateApp(requireContext(), requireContext().packageName)
            }
        }

        requireView().findViewById<ImageView>(R.id.badge_collector_2).also {
            it.bindBadgeClick(R.drawable.badge_collector_2, R.string.badge_desc_collector_2) {
                StoreFragment.rateApp(requireContext(), requireContext().packageName)
            }
        }

        requireView().findViewById<ImageView>(R.id.badge_share).also {
            // The share badge has an empty action, so a tap only logs the events and shows the
            // dialog.
            it.bindBadgeClick(R.drawable.badge_share, R.string.badge_desc_share) {}
        }

    }

    /**
     * Each badge view must carry a String tag, because both log calls cast tag to String and would
     * throw on a null or non-string tag. The "show" event is logged on the tap, and the "click"
     * event only when the dialog button is pressed.
     */
    private fun View.bindBadgeClick(imageRes: Int, strRes: Int, action: () -> Unit) {
        setOnClickListener {
            Analytics.logEvent(
                requireContext(),
                "Badge",
                "show",
                tag as String
            )
            showBadgeDialog(imageRes, strRes) {
                Analytics.logEvent(
                    requireContext(),
                    "Badge",
                    "click",
                    tag as String
                )
                action()
            }
        }
    }

    private fun shareBitmap(path: String, bitmap: Bitmap?) {
        ShareBuilder(requireContext(), path)
            .setBitmap(bitmap)
            .setShareListener(object : ShareBuilder.ShareListener {
                override fun share(platform: String) {

                }
            }).show()
    }

    // With a theme count only the collector badges are refreshed, without one the others are
    override fun updateBadges(themeCount: Int?): Int {
        // The base result is returned unchanged; this override only swaps the drawables.
        val count = super.updateBadges(themeCount)

        if (themeCount != null) {
            requireView().findViewById<ImageView>(R.id.badge_collector_1).also {
                // For example, if isUnlocked(hasCollector1()) is false, the image becomes
                // badge_collector_1_gray; otherwise it is the full-color drawable.
                it.setImageResource(
                    if (isUnlocked(hasCollector1())) R.drawable.badge_collector_1
                    else R.drawable.badge_collector_1_gray
                )
            }

            requireView().findViewById<ImageView>(R.id.badge_collector_2).also {
                it.setImageResource(
                    if (isUnlocked(hasCollector2())) R.drawable.badge_collector_2
                    else R.drawable.badge_collector_2_gray
                )
            }
        } else {
            // The same colored-or-gray choice is made for the home, premium, VIP and share badges.
            requireView().findViewById<ImageView>(R.id.badge_home).also {
                it.setImageResource(
                    if (isUnlocked(hasHome())) R.drawable.badge_home
                    else R.drawable.badge_home_gray
                )
            }

            requireView().findViewById<ImageView>(R.id.badge_premium).also {
                it.setImageResource(
                    if (isUnlocked(hasPremium())) R.drawable.badge_premium
                    else R.drawable.badge_premium_gray
                )
            }

            requireView().findViewById<ImageView>(R.id.badge_vip).also {
                it.setImageResource(
                    if (isUnlocked(hasVip())) R.drawable.badge_vip
                    else R.drawable.badge_vip_gray
                )
            }

            requireView().findViewById<ImageView>(R.id.badge_share).also {
                it.setImageResource(
                    if (isUnlocked(hasShare())) R.drawable.badge_share
                    else R.drawable.badge_share_gray
                )
            }
        }
        return count
    }

    private fun showBadgeDialog(imageRes: Int, strRes: Int, action: () -> Unit) {
        val dialog = Dialog(requireContext(), R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_badge)

        dialog.findViewById<TextView>(R.id.badge_text).setText(strRes)
        dialog.findViewById<ImageView>(R.id.badge_icon).setImageResource(imageRes)

        // The dialog is dismissed before the action runs, so a billing dialog or page opened by
        // the action does not appear beneath it.
        dialog.findViewById<View>(R.id.badge_button).setOnClickListener {
            dialog.dismiss()
            action()
        }

        dialog.show()
    }
}
