/*
 * Checks the Analytics log lines AdTracker writes. Each step logs "AdLogs: <placement>=<step>",
 * and an error logs its message under the name "unknow".
 */
package com.ss.berris.adtracking;

import static org.junit.Assert.assertEquals;

import com.ss.berris.ads.AdPlacementIds;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    @Test
    public void stepsAreLoggedUnderThePlacementName() {
        // Clears earlier logs so only this test's AdLogs lines are compared.
        ShadowLog.clear();
        AdTracker tracker = new AdTracker(RuntimeEnvironment.getApplication());
        tracker.logTrigger(AdPlacementIds.Companion.getGoPremiumId());
        tracker.logDisplay(AdPlacementIds.Companion.getResumeId());
        // Code 999 gives no placement name, so the line reads "unknow=" followed by the message.
        tracker.logError(999, "no fill");
        // A tracker built with a null context is expected to log nothing: the list holds only the
        // three lines above.
        new AdTracker(null).logLoad(AdPlacementIds.Companion.getConfigId());

        List<String> events = ShadowLog.getLogsForTag("Analytics").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("AdLogs")).collect(Collectors.toList());
        assertEquals(List.of("AdLogs: GoPremiumDialog=trigger", "AdLogs: resume=display",
                "AdLogs: unknow=no fill"), events);
    }
}
