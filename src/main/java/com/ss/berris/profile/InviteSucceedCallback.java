/*
 * Receives the result of the VIP flag save from InvitationManager and ignores it, since both
 * handlers are empty.
 */
package com.ss.berris.profile;

import indi.shinado.piping.saas.ISucceedCallback;

public final class InviteSucceedCallback implements ISucceedCallback {
    InviteSucceedCallback() {
    }

    @Override // indi.shinado.piping.saas.ISucceedCallback
    public void onSucceed(String objectId) {
    }

    @Override // indi.shinado.piping.saas.ISucceedCallback
    public void onFail(String msg) {
    }
}
