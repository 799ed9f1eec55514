/*
 * Handles the result of the invitation query and updates the user's premium status from it. Rows
 * where this user is the invitee are left out, and every other row counts as an invitation the
 * user made. Of those, rows whose packageName equals this app's package also count as shared
 * successes. A user who is not yet premium gets VIP (saved on the server and locally) once the
 * invitation count reaches the VIP threshold, or plain premium once the shared count reaches the
 * premium threshold. The counts are then stored and passed to the caller's callback.
 */
package com.ss.berris.profile;

import android.content.Context;

import com.ss.berris.config.InvitationConfig;
import com.ss.berris.events.PremiumStatusEvent;
import com.ss.berris.impl.PremiumStore;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class InviteFoundCallback implements IFoundCallback {
    /**
     * Invoked with the kept rows, the total invitation count and the same-package count; on
     * failure it gets null, -1, -1.
     */
    final Function3<? super List<ISObject>, ? super Integer, ? super Integer, Unit> callback;
    final Context context;
    final UserInfo user;

    InviteFoundCallback(UserInfo userInfo, Context context, Function3<? super List<ISObject>, ? super Integer, ? super Integer, Unit> callback) {
        this.user = userInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override // indi.shinado.piping.saas.IFoundCallback
    public void found(List<ISObject> list) {
        // Stays 0 when the query returns a null list, so the callback then gets an empty list and
        // two zeros.
        int sharedSuccessCount = 0;
        List<ISObject> invitedSuccess = new ArrayList<>();
        int i = 0;
        if (list != null) {
            for (ISObject obj : list) {
                // Skip the invitation by which this user was invited
                if (!Intrinsics.areEqual((Object) obj.getString("inviteeId"), (Object) this.user.id)) {
                    invitedSuccess.add(obj);
                    // Example: three rows, one with inviteeId equal to user.id and two others, one
                    // of which has this app's package. That gives invitedSize 2 and
                    // sharedSuccessCount 1.
                    if (Intrinsics.areEqual((Object) obj.getString("packageName"), (Object) this.context.getPackageName())) {
                        i = i + 1;
                    }
                }
            }
            sharedSuccessCount = i;
        }
        boolean isVIPArg = false;
        PremiumStore pm = new PremiumStore(this.context);
        int invitedSize = invitedSuccess.size();
        InvitationManager.Companion.logMessage("refresh: " + invitedSize + ", " + sharedSuccessCount);
        // Users who are already premium skip both upgrades, but their counts are still stored and
        // reported.
        if (!pm.isPremium()) {
            // VIP is checked first and uses every kept invitation. Because of the else-if, the
            // plain premium check runs only when the VIP threshold is not met.
            if (invitedSize >= InvitationConfig.Companion.getVIPInvitationThreshold()) {
                InvitationManager.Companion.saveUser(this.user);
                pm.setVIPPremium(true);
                EventBus.getDefault().post(new PremiumStatusEvent(true, true));
            } else if (sharedSuccessCount >= InvitationConfig.Companion.getPremiumInvitationThreshold()) {
                pm.setPremium(true);
                EventBus.getDefault().post(new PremiumStatusEvent(true));
            }
        }
        pm.setInvitationCounts(invitedSize, sharedSuccessCount);
        this.callback.invoke(invitedSuccess, invitedSize, Integer.valueOf(sharedSuccessCount));
    }

    @Override // indi.shinado.piping.saas.IFoundCallback
    public void onFailed() {
        // Sending -1 instead of 0 lets the caller tell a failed query apart from a user with no
        // invitations.
        this.callback.invoke(null, -1, -1);
    }
}
