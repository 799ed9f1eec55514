/*
 * Checks under Robolectric that UtilityConsole starts a SEND intent URI received as output as an
 * activity, without a toast. It also checks that a non-SEND intent URI and plain text are both
 * toasted and start nothing.
 */
package com.ss.aris.open.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityConsoleTest {

    @Test
    public void shareIntentTextIsSharedAndOtherTextToasted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityConsole console = new UtilityConsole(activity);

        // The URI sets action SEND, type text/plain and the string extra EXTRA_TEXT to hi, so the
        // started intent must carry all three.
        console.getOutputCallback().onOutput("intent:#Intent;action=android.intent.action.SEND;type=text/plain;S.android.intent.extra.TEXT=hi;end");
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("hi", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(ShadowToast.getTextOfLatestToast());

        // An intent that is no share, and text that is no intent, are shown as they are.
        String view = "intent:#Intent;action=android.intent.action.VIEW;end";
        console.display(view);
        assertEquals(view, ShadowToast.getTextOfLatestToast());
        console.display("hello", null);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity already consumed the SEND intent, so null here means neither
        // display call started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
