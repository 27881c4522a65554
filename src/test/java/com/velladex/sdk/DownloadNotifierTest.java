/*
 * Checks the SDK download notifier against the local test server. A start notification is posted
 * and a DownloadThread fetches the file. The thread's progress and completion reports reach the
 * main looper in that order, ending with a finished notification, a toast and a stored variable
 * naming the file. Unreachable servers, removed storage and a missing network each end in a toast,
 * leaving no file, no posted notification and no entry in the static notification map.
 */
package com.velladex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import cn.branoren.AppHarness;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    private static final String URL = "http://downloads.example/apk/shizi.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHarness.idle();
    }

    @After
    public void tearDown() throws Exception {
        // The notification map is static, so it is cleared between tests to keep ids from carrying
        // over.
        DownloadNotifier.notifications.clear();
        AppHarness.reset();
        AppHarness.stopServer();
    }

    private String notificationText(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Joining every live DownloadThread, with a 10-second cap each, ensures their posts are queued
     * on the main looper before assertions run.
     */
    private static void joinDownloadThreads() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadThread) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void downloadsTheApkWithItsNotificationsToastAndVariable() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        DownloadNotifier.getInstance(app).notifyDownloadStart(7, "Shizi", URL);
        assertEquals("开始下载", notificationText(7));
        joinDownloadThreads();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the progress report comes first
        // After one task the text is the progress form, a percentage such as 正在下载 45%.
        assertTrue(notificationText(7).matches("正在下载 +[0-9]+%"));
        // Idling runs the remaining posts, which post the finished notification and the success
        // toast.
        AppHarness.idle();
        assertEquals("下载完成", notificationText(7));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // The finished file's name is recorded under the downloadsucceedFile variable.
        assertEquals(List.of("shizi.apk"), DatabaseHelper.queryVariable(app, "downloadsucceedFile"));
        assertEquals(9559, new File(SdkUtils.getDownloadDir(), "shizi.apk").length());
    }

    @Test
    public void failsWithoutTheFileTheNetworkOrTheSdCard() throws Exception {
        DownloadNotifier notifier = DownloadNotifier.getInstance(app);
        notifier.notifyDownloadStart(1, "Shizi", URL); // no server: unreachable
        joinDownloadThreads();
        AppHarness.idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download removes its id from the map, so the id can be reused.
        assertFalse(DownloadNotifier.notifications.containsKey(1));
        // With storage removed, the notifier toasts at once instead of starting a thread.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        notifier.notifyDownloadStart(2, "Shizi", URL);
        assertEquals("没有sdcard，请安装后重试", ShadowToast.getTextOfLatestToast());
        // A null active network makes the next start fail on the network check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        notifier.notifyDownloadStart(3, "Shizi", URL);
        assertEquals("请检查网络是否连接", ShadowToast.getTextOfLatestToast());
        // Three toasts in all: each of the three failures showed exactly one.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(new File(SdkUtils.getDownloadDir(), "shizi.apk").exists());
        // none stays posted or blocks its id
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(DownloadNotifier.notifications.isEmpty());
    }
}
