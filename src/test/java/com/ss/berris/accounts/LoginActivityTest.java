/*
 * Drives LoginActivity's email sign-in. It checks that a refused attempt stores no user, and that
 * a second sign-in with the email in other case finds the same Users row and loads its server-side
 * fields into the stored user. It ends by checking UserInfoMapper on an empty row and UserManager
 * lookups by package name.
 */
package com.ss.berris.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.aris.launcher.sword.R;
import com.ss.berris.profile.UserInfoMapper;
import com.ss.berris.saas.LCObject;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds a fresh login screen for each attempt, types the email and presses sign in. Callers
     * inspect the returned activity for toasts or for finishing.
     */
    private static Activity signIn(String email) {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_email)).setText(email);
        screen.findViewById(R.id.btn_sign_in).performClick();
        return screen;
    }

    @Test
    public void signingInAgainFindsTheUsersRowWithWhatTheServerKeeps() {
        // The input "nobody" is expected to be refused with the sign-in-failed toast and to leave
        // no stored user.
        Activity refused = signIn("nobody");
        assertEquals(refused.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(new UserManager(refused).getUser());

        UserManager users = new UserManager(signIn("cy@example.com"));
        UserInfo first = users.getUser();
        // The expected nickname "cy" matches the part of the email before the @.
        assertEquals("cy", first.nickName);
        // Writes server-side values onto the user's own Users row, found by its id. SAVED turns a
        // failed save into a test failure.
        LCObject row = new LCObject();
        row.setName("Users");
        row.setObjectId(first.id);
        row.put("isVIP", true);
        row.put("phone", "555");
        row.put("configs", "{}");
        row.save(RedeemPremiumManagerTest.SAVED);
        users.signOut();

        // An upper-case email must still reach the same row, and a successful sign-in finishes the
        // login screen.
        assertTrue(signIn("CY@example.com").isFinishing());
        UserInfo again = users.getUser();
        // The id and invitation code stay the same, while VIP status, phone and configs now come
        // from the row written above.
        assertEquals(first.id, again.id);
        assertEquals(first.invitationCode, again.invitationCode);
        assertTrue(again.isVIPPremium);
        assertEquals("555", again.phoneNumber);
        assertEquals("{}", again.configs);
        // An empty row maps to no user at all.
        assertNull(UserInfoMapper.Companion.toUserInfo(new LCObject()));
        Activity app = refused;
        // Reading with this app's own package name finds the signed-in user, while a package that
        // isn't installed yields null.
        assertEquals(first.id, new UserManager(app, app.getPackageName()).getUser().id);
        assertNull(new UserManager(app, "com.not.installed").getUser());
    }
}
