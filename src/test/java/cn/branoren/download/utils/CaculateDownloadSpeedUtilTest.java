/*
 * Checks the text a shared speed calculator gives for one download id across calls. The first
 * count of a running download gives "0 B/s". A later count with more bytes gives a nonzero rate
 * ending in "B/s". A status other than running gives an empty string and drops the record. A
 * startCaculate/endCaculate round that does not count an id also forgets it. The calculator comes
 * from getInstance and keeps state between calls, so tearDown calls AppHarness.reset after the
 * test.
 */
package cn.branoren.download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.branoren.AppHarness;
import cn.branoren.download.core.Downloads;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaculateDownloadSpeedUtilTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    @Test
    public void speedIsTheBytesPerSecondSinceTheLastCountOfARunningDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CaculateDownloadSpeedUtil util = CaculateDownloadSpeedUtil.getInstance();
        int running = Downloads.STATUS_RUNNING;
        // Counts are bracketed by startCaculate and endCaculate; the first count for id 1 has no
        // earlier count to compare with, so it reads 0 B/s.
        util.startCaculate();
        assertEquals("0 B/s", util.caculateSpeed(context, 1, 0, 10000000, running));
        long start = System.currentTimeMillis();
        // Waits until the clock has moved at least one millisecond, so some time passes between
        // the two counts and the 5,000,000 extra bytes give a nonzero rate.
        AppHarness.waitUntil(() -> System.currentTimeMillis() > start, 1000);
        String speed = util.caculateSpeed(context, 1, 5000000, 10000000, running);
        assertNotEquals("0 B/s", speed);
        assertTrue(speed, speed.endsWith("B/s"));
        util.endCaculate();

        // not running: no text, and counting starts over
        assertEquals("", util.caculateSpeed(context, 1, 6000000, 10000000, Downloads.STATUS_PAUSED_BY_APP));
        assertEquals("0 B/s", util.caculateSpeed(context, 1, 6000000, 10000000, running));
        // a download missing from a round is forgotten
        util.startCaculate();
        util.endCaculate();
        assertEquals("0 B/s", util.caculateSpeed(context, 1, 9000000, 10000000, running));
    }
}
