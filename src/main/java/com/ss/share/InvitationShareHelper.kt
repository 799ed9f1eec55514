package com.ss.share

import android.content.Context
import android.graphics.Bitmap
import com.aris.launcher.sword.R
import com.ss.namecard.NamecardGenerator

/** Draws the invitation card to share: the user's name, their invitations and invitation code. */
object InvitationShareHelper {
    @JvmStatic
    fun share(context: Context, name: String, profilePic: String, invitations: Int, code: String, then: (Bitmap?) -> Unit) {
        then(NamecardGenerator.card(listOf(name, context.getString(R.string.invitation_count, invitations),
            context.getString(R.string.invitation_code_line, code))))
    }
}
