package com.ss.berris;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The premium state and purchase flow of the host, as the launcher reaches it through that; the
 * host's PurchaseManager is one.
 */
public interface IPremium {

    boolean isPremium();

    void requestPurchase(boolean quick, String type, Function1<? super PurchaseManager.PurchaseState, Unit> onUpdate);
}
