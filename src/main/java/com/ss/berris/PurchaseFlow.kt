package com.ss.berris

/** How a purchase started from an unlock dialog ended. */
class PurchaseFlow {
    enum class Result { NONE, PURCHASED_SINGLE, PURCHASED_VIP }
}
