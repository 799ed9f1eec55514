package com.ss.berris.events

/** Posted when the user becomes premium (isVIP: through the VIP purchase or VIP invitations). */
class PremiumStatusEvent @JvmOverloads constructor(val isPremium: Boolean, val isVIP: Boolean = false)
