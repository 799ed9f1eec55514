/*
 * Checks that MemoryChartMonitor reports each sample to its listener, calls its finish callback
 * once and keeps sampling afterwards. Memory figures come from a shadowed ActivityManager, so each
 * sample should report a fixed 75 percent.
 */
package com.ss.arison.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MemoryChartMonitorTest {

    @Test
    public void samplesUntilTheCleanRunFinishesOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Available memory is a quarter of the total, so each sample should report 75 percent
        // used.
        info.availMem = MemoryUtils.getTotalMemory() / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        MemoryChartMonitor monitor = new MemoryChartMonitor(context, new LineChartView(context));
        List<Float> percents = new ArrayList<>();
        int[] finished = {0};
        monitor.setSampleListener((total, memory, percent) -> {
            assertEquals(MemoryUtils.getTotalMemory(), total);
            assertEquals(info.availMem, memory);
            percents.add(percent);
        });
        monitor.setFinishCallback(() -> finished[0]++);
        monitor.start();

        // Each tick raises the clean progress by 0.002 to 0.008 until it reaches 0.1.
        long deadline = System.currentTimeMillis() + 30_000;
        // Sleeps in real time and drains the main looper each pass, giving up after 30 s if the
        // finish callback never runs.
        while (finished[0] == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        int samples = percents.size();
        // Reaching 0.1 in steps of at most 0.008 takes more than 12.5 steps, so at least 12
        // samples came before the finish.
        assertTrue("samples: " + samples, samples >= 12);
        // Another 1.2 s of running adds samples but must not call the finish callback again.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        monitor.stop();

        assertEquals(1, finished[0]);
        assertTrue(percents.size() > samples);
        for (float p : percents) assertEquals(75f, p, 0f);
    }
}
