/*
 * Checks how InvitationManager counts the Invitations rows saved under a user's code and what
 * premium state follows from them. Each test seeds rows with UserProfileFragmentTest.invitation,
 * runs findInvitations through the find helper, and compares the callback's three values with
 * PremiumStore. The second test also listens on the default EventBus to catch the premium event
 * that is posted.
 */
package com.ss.berris.profile;

import static com.ss.berris.profile.UserProfileFragmentTest.invitation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ss.berris.accounts.RedeemPremiumManagerTest;
import com.ss.berris.impl.PremiumStore;
import indi.shinado.piping.account.UserInfo;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvitationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Finds the user's invitations; returns the callback's (invitations made, total, from this app). */
    private List<Object> find(String id, String code) {
        // Only the id and the invitationCode matter to findInvitations here; the other profile
        // fields are left blank.
        UserInfo user = new UserInfo(id, "", "", "");
        user.invitationCode = code;
        List<Object> result = new ArrayList<>();
        // The callback's values are collected in the order list size, total, shared. The result is
        // read right after the call, so an asynchronous callback would leave the list empty and
        // fail the assertions.
        InvitationManager.Companion.findInvitations(app, user, (list, total, shared) -> {
            result.add(list.size());
            result.add(total);
            result.add(shared);
            return Unit.INSTANCE;
        });
        return result;
    }

    @Test
    public void theInvitationOfTheUserThemselfDoesNotCountTowardPremium() {
        // Two rows are saved under k-1 from this package, plus one row that names u-1 as invitee
        // under a different code. The expected 2, 2, 2 shows that row is not counted, and two rows
        // alone do not make the user premium.
        for (int i = 0; i < 2; i++) invitation("k-1", "friend-" + i, app.getPackageName());
        invitation("inviter-code", "u-1", app.getPackageName());
        assertEquals(List.of(2, 2, 2), find("u-1", "k-1"));
        assertFalse(new PremiumStore(app).isPremium());
    }

    @Test
    public void invitationsFromAllAppsOfTheFamilyMakeTheInviterVip() {
        RedeemPremiumManagerTest.Events events = new RedeemPremiumManagerTest.Events();
        EventBus.getDefault().register(events);
        // Five rows come from another package, so the total is 5 but the third value, the count
        // from this app, is 0. The subscriber is registered before find so the event is caught,
        // and it is unregistered before the asserts so it stays out of other tests.
        for (int i = 0; i < 5; i++) invitation("k-2", "friend-" + i, "com.other.theme");
        assertEquals(List.of(5, 5, 0), find("u-2", "k-2"));
        EventBus.getDefault().unregister(events);
        assertTrue(new PremiumStore(app).isVIP());
        assertTrue(events.premium.get(0).isVIP());
    }
}
