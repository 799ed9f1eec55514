package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.aris.launcher.sword.R
import com.ss.berris.impl.PremiumStore
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeApplier
import com.ss.berris.themes.ThemeManager
import com.ss.berris.utils.IntentUtils
import com.ss.common.WrapImageLoader

/** Shows the campaigns of a remote config key (none to users without ads), and the themes on the device. */
class CampaignHelper(private val activity: Activity, private val store: PremiumStore, private val bundle: Any?) {

    private fun campaign(key: String) = if (store.isAdFree()) null else Campaign.getCampaigns(activity, key).firstOrNull()

    /** The first campaign of key as a card in a dialog; then when it closes, or at once when there is none. */
    fun displayCampaign(key: String, from: String, then: () -> Unit = {}) {
        val campaign = campaign(key) ?: return then()
        val dialog = Dialog(activity, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_campaign_card)
        dialog.findViewById<TextView>(R.id.promotion_title).text = campaign.title
        dialog.findViewById<TextView>(R.id.promotion_content).text = campaign.content
        WrapImageLoader.getInstance().displayImage(campaign.banner, dialog.findViewById<ImageView>(R.id.promotion_banner))
        dialog.findViewById<TextView>(R.id.promotion_cta).apply {
            setText(R.string.ok)
            setOnClickListener { IntentUtils.openUrl(activity, campaign.link); dialog.dismiss() }
        }
        dialog.findViewById<TextView>(R.id.btn_cancel).apply {
            setText(R.string.cancel)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.setOnDismissListener { then() }
        dialog.show()
    }

    /** The first campaign of key as text inside container. */
    fun displayCampaign(activity: Activity, key: String, container: ViewGroup, immediately: Boolean, from: String,
             onShown: () -> Unit, onFailed: () -> Unit) {
        val campaign = campaign(key) ?: return onFailed()
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = campaign.title
            setOnClickListener { IntentUtils.openUrl(activity, campaign.link) }
        })
        onShown()
    }

    /** The themes kept on the device in rv; a tap applies an unlocked one, then runs then. */
    fun displayThemes(rv: RecyclerView, from: String, flag: Boolean, then: () -> Unit) {
        val themes: List<Theme2> = Select().from(Theme2::class.java).where("packageName = ?", ThemeManager.resolvePackage(activity.packageName))
                .orderBy("lastUpdateTime DESC").execute()
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = themes.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = themes[position].name
                holder.itemView.setOnClickListener {
                    if (ThemeApplier.tryApply(activity, themes[position])) then()
                }
            }
        }
    }
}
