/*
 * Tests DownloadStatusManageService, which copies download records from the provider into the
 * DownloadStatusData singleton, keyed by URL, and notifies registered observers of changes. The
 * info helper reads that copy. StallingProxy holds a download in the running state until the test
 * answers it. Start extras make the service unzip and sign a finished download, then broadcast its
 * id.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import cn.branoren.AppHarness;
import cn.branoren.StallingProxy;
import cn.branoren.download.core.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatusManageServiceTest {

    private static final String URL = "http://downloads.example/apk/pindu.apk";
    private static final String ZIP_URL = "http://downloads.example/software/ketang/user/user.zip";
    /**
     * Length of the served APK, which the finished record's current and total byte counts must
     * both equal.
     */
    private static final long SIZE = new File("stubs/server/files/apk/pindu.apk").length();

    private final Application app = RuntimeEnvironment.getApplication();
    private StallingProxy stall;

    @After
    public void tearDown() throws Exception {
        if (stall != null) {
            stall.close();
        }
        AppHarness.reset();
        AppHarness.stopServer();
    }

    private static DownloadStatusInfo info(String url) {
        return DownloadStatusData.getInstance().getDownloadInfo(url);
    }

    @Test
    public void mirrorsTheProviderIntoDownloadStatusDataAndTellsObservers() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        AppHarness.runStartedServices();
        List<Integer> told = new ArrayList<>();
        // Each notification records the current status for the URL, or -1 while no record exists
        // for it.
        DownloadStatusData.getInstance().registerContentObserver(() -> told.add(info(URL) == null ? -1 : info(URL).mStatus));
        long id = DownloadUtil.getInstance(app).startDownload(URL, "pindu", "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> told.contains(Downloads.STATUS_SUCCESS), 20000);
        DownloadStatusInfo info = info(URL);
        assertEquals(id, info.mId);
        assertEquals("pindu", info.mTitle);
        assertEquals(SIZE, info.mCurrentBytes);
        assertEquals(SIZE, info.mTotalBytes);
    }

    @Test
    public void speedTextOnlyWhileRunningAndAFinishedRowWithoutItsFileIsDeleted() throws Exception {
        AppHarness.runStartedServices();
        // No server: the proxy accepts the request and holds it, so the download stays running
        // until answered.
        stall = new StallingProxy();
        long id = DownloadUtil.getInstance(app).startDownload(URL, "pindu", "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> info(URL) != null && info(URL).mStatus == Downloads.STATUS_RUNNING, 20000);
        // Running with no bytes counted yet gives 0 B/s; once the download succeeds the speed text
        // is empty.
        assertEquals("0 B/s", info(URL).mSpeed);
        stall.answer(new File("stubs/server/files/apk/pindu.apk"));
        AppHarness.waitUntil(() -> info(URL).mStatus == Downloads.STATUS_SUCCESS, 20000);
        assertEquals("", info(URL).mSpeed);

        // looked at again when started
        assertTrue(new File(DownloadUtil.getInstance(app).getFileName(app, id)).delete());
        app.startService(new Intent(app, DownloadStatusManageService.class));
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> info(URL) == null && DownloadUtil.getInstance(app).getDownloadStatus(app, id) == -1, 20000);
    }

    @Test
    public void afterSuccessItUnzipsAndSignsTheFileThenBroadcastsProcessFile() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        AppHarness.runStartedServices();
        List<Long> processed = new ArrayList<>();
        // Collects the ID extra of each process-file broadcast, or -1 if it is missing.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processed.add(intent.getLongExtra("ID", -1));
            }
        }, new IntentFilter("cn.branoren.download.processFile.action"));
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/user");

        // The extras turn on unzipping after download and signing of files ending in .txt for
        // downloads that finish after this start.
        app.startService(new Intent(app, DownloadStatusManageService.class)
                .putExtra("key_unzip_after_download", true).putExtra("key_encryption", ".txt"));
        AppHarness.runStartedServices();
        long id = DownloadUtil.getInstance(app).startDownload(ZIP_URL, "user", "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> !processed.isEmpty(), 20000);
        // The broadcast carries the id of the download it processed.
        assertEquals(id, (long) processed.get(0));
        // the zip holds user/index.json and user/lesson1.txt: unzipped beside it, the record names the folder
        assertEquals(dir.getPath(), DownloadUtil.getInstance(app).getFileName(app, id));
        // The zip beside the folder is deleted once unzipped.
        assertFalse(new File(dir.getPath() + ".zip").exists());
        assertTrue(FileEncryption.verify(app, new File(dir, "lesson1.txt").getPath()));
        assertEquals(71, new File(dir, "index.json").length());

        // into a folder of the zip's name; no signing without key_encryption
        app.startService(new Intent(app, DownloadStatusManageService.class)
                .putExtra("key_unzip_after_download", true).putExtra("key_unzip_create_new_dir", true));
        AppHarness.runStartedServices();
        // A second download of the same URL: with key_unzip_create_new_dir the zip's own user
        // folder lands inside Download/user, giving Download/user/user/lesson1.txt at its unsigned
        // 53 bytes, while the record still names Download/user.
        long second = DownloadUtil.getInstance(app).startDownload(ZIP_URL, "user", "Download/", null);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> processed.size() == 2, 20000);
        assertEquals(second, (long) processed.get(1));
        assertEquals(53, new File(dir, "user/lesson1.txt").length());
        assertEquals(dir.getPath(), DownloadUtil.getInstance(app).getFileName(app, second));

        // a file that does not unzip is kept as it is
        AppHarness.stopServer();
        // The proxy answers with a PNG, which does not unzip; the broadcast still arrives, and the
        // record keeps naming the .zip, which stays on disk.
        stall = new StallingProxy();
        long bad = DownloadUtil.getInstance(app).startDownload(ZIP_URL, "user", "Download/", null);
        AppHarness.runStartedServices();
        stall.answer(new File("stubs/server/files/icon/pindu.png"));
        AppHarness.waitUntil(() -> processed.size() == 3, 20000);
        String kept = DownloadUtil.getInstance(app).getFileName(app, bad);
        assertTrue(kept, kept.endsWith(".zip") && new File(kept).exists());
    }
}
