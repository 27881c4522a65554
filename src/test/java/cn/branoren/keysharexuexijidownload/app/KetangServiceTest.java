/*
 * Tests KetangService, which downloads user.zip through DownloadUtil, unzips it onto external
 * storage, removes the zip and its record, and stops itself. It reports progress and failure to
 * the listener on KetangDownloadStatus. The listener set in setUp collects progress values and a
 * failure flag from whatever thread reports them. waitForUnzip holds the checks shared by every
 * successful run and clears the progress list, so a test can start the service again.
 */
package cn.branoren.keysharexuexijidownload.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import cn.branoren.AppHarness;
import cn.branoren.StallingProxy;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KetangServiceTest {

    private static final String URL = "http://downloads.example/software/ketang/user/user.zip";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File sdcard = Environment.getExternalStorageDirectory();
    /**
     * A thread-safe list, because progress may be reported off the test thread while the test
     * reads it.
     */
    private final List<Float> progress = new CopyOnWriteArrayList<>();
    /**
     * volatile so the polling lambdas see a failure set on another thread.
     */
    private volatile boolean failed;
    /**
     * The running service; tearDown destroys it if a test leaves it alive, and waitForUnzip sets
     * it to null after destroying it.
     */
    private ServiceController<KetangService> ketang;

    @Before
    public void setUp() throws Exception {
        AppHarness.runStartedServices();
        KetangDownloadStatus.getInstance().setDownloadStatusChangeListener(
                new KetangDownloadStatus.OnKetangDownloadListener() {
                    @Override
                    public void onProgressChanged(float value) {
                        progress.add(value);
                    }

                    @Override
                    public void onFailed() {
                        failed = true;
                    }
                });
    }

    @After
    public void tearDown() throws Exception {
        if (ketang != null) {
            ketang.destroy();
        }
        AppHarness.reset();
        AppHarness.stopServer();
    }

    private DownloadUtil util() {
        return DownloadUtil.getInstance(app);
    }

    private void start() throws Exception {
        // Creates the service and delivers one start command with start id 1, then runs any
        // services it started.
        ketang = Robolectric.buildService(KetangService.class).create().startCommand(0, 1);
        AppHarness.runStartedServices();
    }

    /** Waits (less than the service's 5 s retry timer) until it has unzipped user.zip, cleaned up and stopped; returns the progress before 1.0. */
    private List<Float> waitForUnzip() throws Exception {
        AppHarness.waitUntil(() -> shadowOf(ketang.get()).isStoppedBySelf() && progress.contains(1.0f), 4000);
        ketang.destroy();
        ketang = null;
        // user/lesson1.txt from the zip is 53 bytes; the zip and its download record must both be
        // gone.
        assertEquals(53, new File(sdcard, "user/lesson1.txt").length());
        assertFalse(new File(sdcard, "Download/user.zip").exists());
        assertEquals(-1, util().getDownloadId(app, URL));
        List<Float> before = new ArrayList<>(progress);
        progress.clear();
        // The last value must be exactly 1.0 and every earlier one at most 0.8, so progress never
        // passes 0.8 before unzipping finishes.
        assertEquals(1.0f, before.remove(before.size() - 1), 0);
        assertTrue(before.toString(), before.stream().allMatch(value -> value <= 0.8f));
        return before;
    }

    @Test
    public void downloadsUserZipHiddenThenUnzipsItAndStops() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        start();
        waitForUnzip();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void startedAgainItResumesRestartsOrUnzipsTheEarlierDownload() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // paused
        util().pauseDownload(util().startDownload(URL, null, "Download/", null));
        AppHarness.runStartedServices();
        start();
        waitForUnzip();
        // failed
        AppHarness.stopServer();
        // With the server stopped, this download ends with status 495; the service is then started
        // with the server back up.
        long id = util().startDownload(URL, null, "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> util().getDownloadStatus(app, id) == 495, 5000);
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        start();
        waitForUnzip();
        // downloaded but not unzipped
        long done = util().startDownload(URL, null, "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> util().getDownloadStatus(app, done) == 200, 5000);
        start();
        assertTrue(waitForUnzip().contains(0.8f));
    }

    @Test
    public void aUserZipThatDoesNotUnzipTellsTheListener() throws Exception {
        // The proxy holds the download until answered and then serves a PNG in place of the zip,
        // so unzipping fails.
        try (StallingProxy stall = new StallingProxy()) {
            start();
            stall.answer(new File("stubs/server/files/icon/pindu.png"));
        }
        AppHarness.waitUntil(() -> failed && shadowOf(ketang.get()).isStoppedBySelf(), 5000);
        // On that failure the listener never gets 1.0.
        assertFalse(progress.contains(1.0f));
    }

    @Test
    public void tooManyFailuresTellTheListener() throws Exception {
        // no server: every attempt fails, each start retries it
        start();
        long id = util().getDownloadId(app, URL);
        while (true) {
            AppHarness.waitUntil(() -> failed || util().getDownloadStatus(app, id) == 495, 5000);
            if (failed) {
                break;
            }
            // Sends another start command to the same service instance, as a repeated startService
            // would.
            ketang.startCommand(0, 1);
            AppHarness.runStartedServices();
        }
        assertTrue(shadowOf(ketang.get()).isStoppedBySelf());
    }
}
