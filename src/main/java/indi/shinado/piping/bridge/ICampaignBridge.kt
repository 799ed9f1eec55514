package indi.shinado.piping.bridge

import android.view.ViewGroup

/** The host's campaigns (house ads from the remote config): in a dialog, or inside parent. */
interface ICampaignBridge {
    fun displayCampaign(remoteKey: String, from: String, then: () -> Unit)

    fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit)
}
