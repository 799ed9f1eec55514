/*
 * Premium contract built on IPremium: VIP and single-purchase checks, an overall premium check,
 * and requestPurchase, which reports PurchaseState values to a Kotlin callback.
 */
package com.ss.berris;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PurchaseManager extends IPremium {

    final class Companion {
        private Companion() {

        }

        static final Companion instance = new Companion();
    }


    /**
     * Implicitly public static final, as is every interface field.
     */
    final Companion companion = Companion.instance;

    boolean isVip();

    boolean isSinglePurchased();

    enum PurchaseState {
        NONE, PURCHASED_SINGLE, PURCHASED_VIP, PURCHASE_CANCELLED, PURCHASE_FAILED, LOGGED_IN, EARN_POINTS
    }

    boolean isPremium();

    void requestPurchase(boolean quick, String type, Function1<? super PurchaseState, Unit> onUpdate);

}
