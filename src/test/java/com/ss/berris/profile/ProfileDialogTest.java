/*
 * Drives ProfileDialog under Robolectric through three flows. A new user must set both a picture
 * and a name before being saved, an existing user renames themselves, and with a last constructor
 * argument of 1 the Go button turns into Share once a picture is picked. Picture picks go through
 * pickPicture, which catches the ACTION_GET_CONTENT request and answers it with a content URI.
 * Outcomes are read back from UserManager and from the Users rows returned by
 * RedeemPremiumManagerTest.rows.
 */
package com.ss.berris.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.aris.launcher.sword.R;
import com.ss.berris.accounts.RedeemPremiumManagerTest;
import com.ss.common.base.BaseActivity;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    private BaseActivity activity;

    @Before
    public void setUp() {
        // Read-storage permission is granted up front, so picture picking in every test runs with
        // it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = (BaseActivity) RedeemPremiumManagerTest.screen();
    }

    /** Clicks the view, then picks the picture in the system's image chooser that opens. */
    private void pickPicture(ProfileDialog dialog, int id, String picture) {
        dialog.findViewById(id).performClick();
        // The click is expected to start a content chooser for a result. receiveResult then
        // returns RESULT_OK with the picture URI as data, as the system chooser would.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
    }

    @Test
    public void aNewUserNeedsBothPictureAndNameAndIsSignedInWithAnInvitationCode() {
        ProfileDialog dialog = new ProfileDialog(activity, null, 0, 0);
        dialog.show();
        // Pressing Go with neither a picture nor a name shows the profile_not_set toast and signs
        // nobody in.
        dialog.findViewById(R.id.btn_go).performClick();
        assertEquals(activity.getString(R.string.profile_not_set), ShadowToast.getTextOfLatestToast());
        assertNull(new UserManager(activity).getUser());

        pickPicture(dialog, R.id.user_profile, "content://media/pic/1");
        ((TextView) dialog.findViewById(R.id.user_name_input)).setText("Neo");
        dialog.findViewById(R.id.btn_go).performClick();

        UserInfo user = new UserManager(activity).getUser();
        assertEquals("Neo", user.nickName);
        assertEquals("content://media/pic/1", user.profilePic);
        assertEquals(UserInfo.DEFAULT_PLATFORM_ID, user.platformId);
        // The generated code must parse as hexadecimal and lie within 60 seconds of the current
        // Unix time in seconds. For example, at 1,000,000 seconds it must fall between 999,941 and
        // 1,000,059.
        long codeTime = Long.parseLong(user.invitationCode, 16);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - codeTime) < 60);
        assertTrue(!dialog.isShowing());
        // The same code must also be stored on the Users row named Neo.
        assertEquals(user.invitationCode, RedeemPremiumManagerTest.rows("Users", "name", "Neo").get(0).getString("invitationCode"));
    }

    @Test
    public void anExistingUserChangesTheirNameAndKeepsTheirAccount() {
        UserInfo user = new UserInfo("id-1", "trin@example.com", "Trin", "content://media/pic/2");
        user.invitationCode = "abc";
        new UserManager(activity).login(user);
        // With an existing user and 3 as the third argument, the message shows
        // set_profile_message_share and the name field starts filled with the saved name.
        ProfileDialog dialog = new ProfileDialog(activity, user, 3, 0);
        dialog.show();
        assertEquals(activity.getString(R.string.set_profile_message_share),
                ((TextView) dialog.findViewById(R.id.set_profile_message)).getText().toString());
        TextView name = dialog.findViewById(R.id.user_name_input);
        assertEquals("Trin", name.getText().toString());
        name.setText("Trinity");
        dialog.findViewById(R.id.btn_go).performClick();

        // Saving replaces only the nickname; the id and the invitation code carry over unchanged.
        UserInfo saved = new UserManager(activity).getUser();
        assertEquals("Trinity", saved.nickName);
        assertEquals("id-1", saved.id);
        assertEquals("abc", saved.invitationCode);
    }

    @Test
    public void theNameCardLayoutTurnsIntoShareOncePickedAndSavesOnlyThen() {
        // Cancelling in the name-card layout, then running posted main-looper work, must leave no
        // user signed in.
        ProfileDialog cancelled = new ProfileDialog(activity, null, 0, 1);
        cancelled.show();
        cancelled.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(new UserManager(activity).getUser());

        ProfileDialog dialog = new ProfileDialog(activity, null, 0, 1);
        dialog.show();
        // In this layout Go itself opens the picker. Afterwards it reads Share and the reselect
        // button appears, and only the second Go click saves the picture.
        pickPicture(dialog, R.id.btn_go, "content://media/pic/3");
        assertEquals(activity.getString(R.string.share), ((TextView) dialog.findViewById(R.id.btn_go)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_reselect).getVisibility());
        dialog.findViewById(R.id.btn_go).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("content://media/pic/3", new UserManager(activity).getUser().profilePic);
    }
}
