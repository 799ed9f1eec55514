/*
 * Looks up a user's invitation records on the server and marks users as VIP there. findInvitations
 * builds two queries on the "Invitations" table, one matching records that carry the user's own
 * invitation code and one matching records where the user is the invitee. It ORs them and passes
 * the rows to InviteFoundCallback, which decides the premium status and calls back into saveUser
 * and logMessage. generateInvitationCode makes new codes from the current time.
 */
package com.ss.berris.profile;

import android.content.Context;

import com.ss.berris.saas.LCObject;
import com.ss.berris.saas.LCQuery;
import com.ss.common.Logger;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.saas.ISObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class InvitationManager {
    /**
     * Single shared instance, so callers reach the methods as
     * InvitationManager.Companion.method(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {

        }

        // Marks the user as VIP on the server
        final void saveUser(UserInfo user) {
            LCObject obj = new LCObject();
            obj.setName("Users");
            // The user's own id picks which "Users" record the isVIP flag is saved to.
            obj.setObjectId(user.id);
            obj.put("isVIP", Boolean.valueOf(true));
            // The outcome of the save is not acted on, because InviteSucceedCallback has empty
            // handlers.
            obj.save(new InviteSucceedCallback());
        }

        final void logMessage(String message) {
            Logger.d("Invitation", message);
        }

        // Current time in seconds, as hex
        public final String generateInvitationCode() {
            // Seconds since the epoch in lowercase hex, e.g. 1700000000000 ms becomes 1700000000
            // s, which is "6553f100"; two codes made within the same second are identical.
            String hexString = Long.toHexString(System.currentTimeMillis() / 1000);
            return hexString;
        }

        // Finds the invitations made with the user's code or received by the user
        public final void findInvitations(Context context, UserInfo user, Function3<? super List<ISObject>, ? super Integer, ? super Integer, Unit> callback) {
            LCQuery queryCode = new LCQuery();
            queryCode.setName("Invitations");
            queryCode.equalTo("invitationCode", user.invitationCode);
            LCQuery queryUser = new LCQuery();
            queryUser.setName("Invitations");
            queryUser.equalTo("inviteeId", user.id);
            new LCQuery().or(queryCode, queryUser).find(new InviteFoundCallback(user, context, callback));
        }
    }
}
