package com.ss.berris.config

import remoteconfig.RemoteConfigManager

/** How many invitations make the inviter premium (from this app) or VIP (from all apps of the family). */
class InvitationConfig {
    companion object {
        fun getVIPInvitationThreshold(): Int = RemoteConfigManager().getInt("vipInvitationThreshold")

        fun getPremiumInvitationThreshold(): Int = RemoteConfigManager().getInt("premiumInvitationThreshold")
    }
}
