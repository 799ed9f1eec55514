/*
 * Checks that total memory equals the kilobyte figure on the first line of /proc/meminfo times
 * 1024, and that a usage percentage is rounded to two decimals.
 */
package com.ss.arison.monitor;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.FileReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryUtilsTest {

    @Test
    public void totalComesFromMeminfoAndUsageIsAPercentWithTwoDecimals() throws Exception {
        String first;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            first = reader.readLine();
        }
        // Splitting on whitespace puts the number at index 1. For example, "MemTotal: 2048 kB"
        // gives 2048, so the expected total is 2097152 bytes.
        long kb = Long.parseLong(first.split("\\s+")[1]);
        long total = MemoryUtils.getTotalMemory();
        assertEquals(kb * 1024L, total);

        // With a delta of 0, the rounding must match exactly: a third of the total gives 33.33 and
        // two thirds give 66.67. The second case only passes if 66.666… rounds up rather than
        // being truncated to 66.66.
        assertEquals(33.33f, MemoryUtils.getMemoryUsagePercent(total / 3), 0f);
        assertEquals(66.67f, MemoryUtils.getMemoryUsagePercent(total * 2 / 3), 0f);
    }
}
