/*
 * Tests the download manager end to end through DownloadUtil under Robolectric, with either the
 * stub server or a StallingProxy on the proxy port serving one apk file. Each test enqueues
 * requests, runs the services that enqueue started, and polls the provider status with
 * AppHarness.waitUntil. It then checks bytes on disk, temp files, status codes, broadcasts and
 * notifications. setUp records the success, notification-click and notification-removal broadcasts
 * in arrival order. tearDown closes any proxy, resets the app's singletons and stops the server,
 * so each test starts with a fresh DownloadUtil.
 */
package cn.branoren.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import cn.branoren.AppHarness;
import cn.branoren.StallingProxy;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Every test downloads this address, and the server or proxy answers it with the bytes of
     * SOURCE.
     */
    private static final String URL = "http://downloads.example/apk/fayin.apk";
    /**
     * The expected content and length of every completed download.
     */
    private static final File SOURCE = new File("stubs/server/files/apk/fayin.apk");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The destination directory of every enqueue made here.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Download");
    /**
     * Filled by the receiver on the main looper, so the checks read it only after idling.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Set only by tests that stall; tearDown closes it so the port is free for the next test.
     */
    private StallingProxy stall;

    @Before
    public void setUp() throws Exception {
        // Starts whatever the app queued at launch, so the tests' later runStartedServices calls
        // see only the intents their own enqueues produced.
        AppHarness.runStartedServices();
        IntentFilter filter = new IntentFilter(Constants.ACTION_DOWNLOAD_JUST_SUCCESS);
        filter.addAction(Constants.ACTION_NOTIFICATION_CLICK);
        filter.addAction(Constants.ACTION_NOTIFICATION_SUCCESS_REMOVE);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        if (stall != null) {
            stall.close();
        }
        AppHarness.reset();
        AppHarness.stopServer();
    }

    /**
     * visibility is one of the Downloads.VISIBILITY_* values and decides the running and completed
     * notifications, as the last test checks; the return value is the download id.
     */
    private long enqueue(String url, String name, int visibility) {
        return DownloadUtil.getInstance(app).getDownloadManager().enqueue(new DownloadManager.Request(Uri.parse(url))
                .setDestinationPath(dir.getPath(), name).setTitle(name).setShowRunningNotification(visibility));
    }

    /**
     * Gives -1 once the row is gone.
     */
    private int status(long id) {
        return DownloadUtil.getInstance(app).getDownloadStatus(app, id);
    }

    /**
     * Happy path: a row goes from pending to success, the data arrives through a temp file, a
     * success broadcast carries the id, and the provider records matching current and total bytes.
     */
    @Test
    public void enqueuedDownloadGoesThroughATempFileBroadcastsSuccessAndIsNotFetchedAgain() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        long id = enqueue(URL, "fayin.apk", Downloads.VISIBILITY_VISIBLE);
        File file = new File(dir, "fayin.apk");
        File temp = new File(file.getPath() + Constants.TEMP_FILE_EXTENTION);
        // The temp file exists right after enqueue, before any service runs, so enqueue itself
        // reserves the name.
        assertTrue(temp.exists());
        assertEquals(Downloads.STATUS_PENDING, status(id));
        // _DATA holds the final name, not the temp name.
        assertEquals(file.getPath(), DownloadUtil.getInstance(app).getFileName(app, id));
        // The download service runs only now.
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> !broadcasts.isEmpty(), 20000);
        assertEquals(Constants.ACTION_DOWNLOAD_JUST_SUCCESS, broadcasts.get(0).getAction());
        // The "ID" extra carries the download id.
        assertEquals(id, broadcasts.get(0).getLongExtra("ID", -1));
        assertArrayEquals(Files.readAllBytes(SOURCE.toPath()), Files.readAllBytes(file.toPath()));
        // After success, no temp file is left beside the final file.
        assertFalse(temp.exists());
        Cursor c = app.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, "_id = " + id, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(Downloads.STATUS_SUCCESS, c.getInt(c.getColumnIndex("status")));
        assertEquals(SOURCE.length(), c.getLong(c.getColumnIndex("current_bytes")));
        assertEquals(SOURCE.length(), c.getLong(c.getColumnIndex("total_bytes")));
        c.close();
        // a transfer that starts late, for a row already done, fetches nothing and writes no file
        assertTrue(file.delete());
        // A transfer thread built directly for the finished row: even with the final file deleted,
        // it must neither fetch nor recreate the file, and the status stays at success.
        DownloadThread late = new DownloadThread(app, id, URL, file.getPath(), 0, null);
        late.start();
        late.join(20000);
        assertFalse(file.exists() || temp.exists());
        assertEquals(Downloads.STATUS_SUCCESS, status(id));
    }

    /**
     * An existing empty fayin.apk makes the first enqueue take fayin-1.apk. The first enqueue's
     * temp file then occupies that name, so the second takes fayin-2.apk: the number goes before
     * the extension.
     */
    @Test
    public void aTakenNameGetsANumberedSuffix() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        dir.mkdirs();
        assertTrue(new File(dir, "fayin.apk").createNewFile());
        long first = enqueue(URL, "fayin.apk", Downloads.VISIBILITY_HIDDEN);
        // taken by the first one's temp file
        long second = enqueue(URL, "fayin.apk", Downloads.VISIBILITY_HIDDEN);
        assertEquals(new File(dir, "fayin-1.apk").getPath(), DownloadUtil.getInstance(app).getFileName(app, first));
        assertEquals(new File(dir, "fayin-2.apk").getPath(), DownloadUtil.getInstance(app).getFileName(app, second));
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> status(first) == 200 && status(second) == 200, 20000);
        // The file that was already there stays untouched at length 0.
        assertEquals(0, new File(dir, "fayin.apk").length());
        assertEquals(SOURCE.length(), new File(dir, "fayin-1.apk").length());
        assertEquals(SOURCE.length(), new File(dir, "fayin-2.apk").length());
    }

    @Test
    public void pauseStopsTheTransferResumeAndRestartStartItAgainDeleteRemovesIt() throws Exception {
        // The proxy takes the port before the service starts, so the transfer waits at its request
        // and stays running.
        stall = new StallingProxy();
        DownloadUtil util = DownloadUtil.getInstance(app);
        long id = enqueue(URL, "fayin.apk", Downloads.VISIBILITY_HIDDEN);
        File file = new File(dir, "fayin.apk");
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> status(id) == Downloads.STATUS_RUNNING, 20000);
        util.pauseDownload(id);
        AppHarness.idle(); // the service cancels the transfer, then the answer comes
        // The answer arrives after the pause and must not be written, so the temp file stays at 0
        // bytes and no final file appears.
        stall.answer(SOURCE);
        // Waits for the transfer thread to end, so the file checks do not race it.
        joinTransfers(id);
        assertEquals(Downloads.STATUS_PAUSED_BY_APP, status(id));
        assertEquals(0, new File(file.getPath() + Constants.TEMP_FILE_EXTENTION).length());
        assertFalse(file.exists());

        // Closing the proxy frees the port for the stub server.
        stall.close();
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        util.resumeDownload(id);
        // A count of exactly 1 also shows that the paused transfer sent no success broadcast.
        AppHarness.waitUntil(() -> broadcasts.size() == 1, 20000);
        assertEquals(Downloads.STATUS_SUCCESS, status(id));
        assertEquals(SOURCE.length(), file.length());
        // pause and resume leave a finished download alone; restart downloads it again
        util.pauseDownload(id);
        util.resumeDownload(id);
        assertEquals(Downloads.STATUS_SUCCESS, status(id));
        // Restart runs the finished download again, giving a second success broadcast.
        util.restartDownload(id);
        AppHarness.waitUntil(() -> broadcasts.size() == 2, 20000);
        assertEquals(Downloads.STATUS_SUCCESS, status(id));
        assertEquals(SOURCE.length(), file.length());

        // Deleting removes the row (status -1) and the downloaded file.
        util.deleteDownload(app, id);
        AppHarness.waitUntil(() -> status(id) == -1, 20000);
        assertFalse(file.exists());
    }

    /**
     * Joins any live thread named "Download " + id, waiting up to 20 s each; nothing is joined if
     * the transfer has already ended.
     */
    private static void joinTransfers(long id) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Download " + id)) {
                t.join(20000);
            }
        }
    }

    /**
     * Restarting a running download cancels its transfer and starts a new one, and a download
     * deleted while its request waits leaves no file even when the answer comes.
     */
    @Test
    public void restartWhileRunningDownloadsAgainAndADeleteBeforeTheAnswerWritesNoFile() throws Exception {
        stall = new StallingProxy();
        DownloadUtil util = DownloadUtil.getInstance(app);
        long id = enqueue(URL, "fayin.apk", Downloads.VISIBILITY_HIDDEN);
        long gone = enqueue(URL, "gone.apk", Downloads.VISIBILITY_HIDDEN);
        AppHarness.runStartedServices();
        // Both requests are now waiting on the proxy, unanswered.
        AppHarness.waitUntil(() -> status(id) == Downloads.STATUS_RUNNING && status(gone) == Downloads.STATUS_RUNNING, 20000);
        util.restartDownload(id);
        util.deleteDownload(app, gone);
        AppHarness.idle();
        // the two first requests, then the restarted one
        stall.answer(SOURCE);
        stall.answer(SOURCE);
        // The third answer serves the restarted request for id; each answer blocks until a request
        // connects, for up to the 20 s accept timeout.
        stall.answer(SOURCE);
        // Only one success: the cancelled first transfer of id broadcasts nothing.
        AppHarness.waitUntil(() -> broadcasts.size() == 1, 20000);
        assertEquals(Downloads.STATUS_SUCCESS, status(id));
        assertEquals(SOURCE.length(), new File(dir, "fayin.apk").length());
        joinTransfers(gone);
        // The deleted row is gone and its temp file was removed, although its request was
        // answered.
        assertEquals(-1, status(gone));
        assertFalse(new File(dir, "gone.apk" + Constants.TEMP_FILE_EXTENTION).exists());
    }

    @Test
    public void anHttpErrorOrALostServerEndsInAnErrorStatus() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // A null name leaves the file name to the manager.
        long missing = enqueue("http://downloads.example/apk/none.apk", null, Downloads.VISIBILITY_HIDDEN);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> Downloads.isStatusCompleted(status(missing)), 20000);
        // The HTTP status code itself becomes the download status, 404 here.
        assertEquals(404, status(missing));
        assertTrue(Downloads.isStatusClientError(404));
        assertFalse(Downloads.isStatusServerError(404) || Downloads.isStatusSuccess(404));

        // With nothing listening on the proxy port the connection fails, and the download ends in
        // STATUS_HTTP_DATA_ERROR.
        AppHarness.stopServer();
        long lost = enqueue(URL, null, Downloads.VISIBILITY_HIDDEN);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> Downloads.isStatusCompleted(status(lost)), 20000);
        assertEquals(Downloads.STATUS_HTTP_DATA_ERROR, status(lost));
        // Neither failure sends a success broadcast.
        assertTrue(broadcasts.isEmpty());
        assertTrue(Downloads.isStatusServerError(500) && Downloads.isStatusError(500));
        // These checks mark the edges of the paused range: 193 and 196 are inside it, and 192 and
        // 197 just outside it.
        assertTrue(Downloads.isStatusPaused(193) && Downloads.isStatusPaused(196));
        assertFalse(Downloads.isStatusPaused(192) || Downloads.isStatusPaused(197) || Downloads.isStatusCompleted(192));
    }

    /**
     * A running notification appears only for VISIBLE downloads and is cleared on success.
     * VISIBLE_NOTIFY_COMPLETED leaves a completion notification whose click and removal are
     * broadcast with the id.
     */
    @Test
    public void notificationsFollowVisibilityAndTheirClickOrRemovalIsBroadcast() throws Exception {
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        stall = new StallingProxy();
        long running = enqueue(URL, "a.apk", Downloads.VISIBILITY_VISIBLE);
        long hidden = enqueue(URL, "c.apk", Downloads.VISIBILITY_HIDDEN);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> status(running) == Downloads.STATUS_RUNNING && status(hidden) == Downloads.STATUS_RUNNING, 20000);
        // Only the VISIBLE download shows a notification, and its notification id is the download
        // id cast to int.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification((int) running);
        assertEquals("a.apk", shown.extras.getString(Notification.EXTRA_TITLE));
        // While running, the notification is ongoing, so the user cannot swipe it away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        stall.answer(SOURCE);
        stall.answer(SOURCE);
        // Both transfers are served, then the proxy is closed.
        stall.close();
        AppHarness.waitUntil(() -> status(running) == 200 && status(hidden) == 200, 20000);
        AppHarness.idle();
        // Success clears the running notification, and a VISIBLE download shows no completion
        // notification.
        assertEquals(0, notifications.size());

        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // This visibility leaves a notification after completion, with the completion text checked
        // below.
        long done = enqueue(URL, "b.apk", Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> status(done) == 200, 20000);
        AppHarness.idle();
        assertEquals(1, notifications.size());
        Notification complete = notifications.getNotification((int) done);
        assertEquals("下载完成", complete.extras.getString(Notification.EXTRA_TEXT));

        // the success broadcasts opened installers already; the click opens it again
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // Cleared so that indices 0 and 1 are the click and the removal broadcasts.
        broadcasts.clear();
        // contentIntent and deleteIntent each send a broadcast carrying the download id, in that
        // order.
        complete.contentIntent.send();
        complete.deleteIntent.send();
        AppHarness.idle();
        assertEquals(Constants.ACTION_NOTIFICATION_CLICK, broadcasts.get(0).getAction());
        assertEquals(done, broadcasts.get(0).getLongExtra("ID", -1));
        assertEquals(Constants.ACTION_NOTIFICATION_SUCCESS_REMOVE, broadcasts.get(1).getAction());
        assertEquals(done, broadcasts.get(1).getLongExtra("ID", -1));
        // The click starts the same ACTION_VIEW intent with the apk MIME type that
        // PackageUtil.installNormal builds, pointing at b.apk.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(dir, "b.apk").getPath(), install.getData().getPath());
    }
}
