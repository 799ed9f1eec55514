/*
 * Checks that RemoteConfigManager, with no server reply, answers each read in this test from its
 * built-in defaults. The context-taking reads fall back to the caller's default only when no value
 * exists for the key.
 */
package remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void valuesComeFromTheDefaultsWhenNoServerAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager config = RemoteConfigManager.Companion.getOrCreateInstance();
        // Runs the tasks waiting on the main looper, including any posted while the instance was
        // created, before the values are read.
        ShadowLooper.idleMainLooper();

        // The default admob timeout is 10000, and the manual-timeout flag defaults to false.
        assertEquals(10000, config.getInt(RemoteConfigManager.getAdmobTimeoutMS()));
        assertFalse(config.getBoolean(RemoteConfigManager.getAdmobManualTimeout()));
        // No variant value: the bare key answers; no value at all: the caller's default.
        assertEquals(10000, config.getIntValue(context, RemoteConfigManager.getAdmobTimeoutMS(), 5));
        // not_a_key has no value anywhere, so the caller's 7 comes back.
        assertEquals(7, config.getIntValue(context, "not_a_key", 7));
        assertFalse(config.getBooleanValue(context, RemoteConfigManager.getAdmobManualTimeout(), true));
        // getString2 gives an empty string, not null, for an unknown key.
        assertEquals("", config.getString2("not_a_key"));
    }
}
