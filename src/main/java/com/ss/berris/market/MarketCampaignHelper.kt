package com.ss.berris.market

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.ss.berris.impl.PremiumStore
import remoteconfig.RemoteConfigManager

/** A campaign card whose text comes from the remote config key; none when the text is empty. */
class MarketCampaignHelper(private val activity: Activity, private val store: PremiumStore, private val bundle: Any?) {

    fun show(activity: Activity, key: String, container: ViewGroup, immediately: Boolean, from: String,
             onShown: () -> Unit, onFailed: () -> Unit) {
        val text = RemoteConfigManager().getString(key)
        if (text.isEmpty()) return onFailed()
        container.removeAllViews()
        container.addView(TextView(activity).apply { this.text = text })
        onShown()
    }
}
