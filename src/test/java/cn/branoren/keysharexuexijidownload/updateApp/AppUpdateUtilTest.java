/*
 * Drives the app-update check end to end against a local test server started by the harness. A
 * check that finds a higher version shows a dialog. Accepting it downloads the APK, opens the
 * installer twice and posts a notification whose content intent reopens the installer and whose
 * delete intent removes the file. Declining suppresses further checks until the stored check date
 * changes, and an equal version or a server error shows nothing. Installer launches are counted by
 * draining the activity queue, so the running total lives in a field between calls.
 */
package cn.branoren.keysharexuexijidownload.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.branoren.AppHarness;
import cn.branoren.inlearning.yinbiao.hd.MainApplication;
import cn.branoren.keysharexuexijidownload.data.download.XuexijiDownloadReceiver;
import cn.branoren.utils.android.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Where the update APK is expected to land; installer intents are matched against this path
     * and its removal is awaited.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "Download/yinbiao-update.apk");
    private Activity activity;
    /**
     * Running total of installer launches seen, kept across calls because each drain consumes the
     * started-activity queue.
     */
    private int installs;

    @Before
    public void setUp() throws Exception {
        AppHarness.runStartedServices();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        AppHarness.stopServer();
    }

    /** Update checks sent and not yet answered. */
    private int pendingChecks() {
        int[] count = {0};
        MainApplication.getVolleyQueue().cancelAll(r -> {
            count[0] += r.getUrl().endsWith("/update_check/apps") ? 1 : 0;
            return false;
        });
        return count[0];
    }

    private AlertDialog checkAndWaitForDialog() throws Exception {
        // The previous dialog is remembered so the wait below ends only when a new dialog appears,
        // not on a stale one from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppUpdateUtil.checkUpdate(activity);
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有更新", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Presses OK, waits until both receivers opened the installer on the APK; returns its notification. */
    private Notification okAndWaitForInstall() throws Exception {
        checkAndWaitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the click's posted work, and running started services lets the download
        // service begin before waiting for installs.
        AppHarness.idle();
        AppHarness.runStartedServices();
        int before = installs;
        // Waiting for exactly two more launches covers the two receivers that each open the
        // installer on the finished APK.
        AppHarness.waitUntil(() -> countInstalls() == before + 2, 10000);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the download id cast to int, so the same value looks it
        // up.
        int id = (int) AppUpdateUtil.getUpdateDownloadId();
        AppHarness.waitUntil(() -> shadowOf(nm).getNotification(id) != null, 5000);
        return shadowOf(nm).getNotification(id);
    }

    private int countInstalls() {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so every launch is counted once
        // even across repeated calls.
        while ((intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            installs += Intent.ACTION_VIEW.equals(intent.getAction()) && apk.getPath().equals(intent.getData().getPath()) ? 1 : 0;
        }
        return installs;
    }

    @Test
    public void higherVersionOffersTheApkWhichIsInstalledThenDeleted() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // Sending the notification's content intent opens the installer twice more, bringing the
        // total from 2 to 4.
        okAndWaitForInstall().contentIntent.send();
        AppHarness.idle();
        assertEquals(4, countInstalls());
        // the system's package-added broadcast (Robolectric's manifest receivers drop the filter's data scheme)
        new XuexijiDownloadReceiver().onReceive(activity,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + activity.getPackageName())));
        // Once the package-added broadcast for this app arrives, the downloaded APK is deleted and
        // the stored download id goes back to -1.
        AppHarness.waitUntil(() -> !apk.exists(), 5000);
        assertEquals(-1, AppUpdateUtil.getUpdateDownloadId());
        // offered again; removing its notification deletes it
        okAndWaitForInstall().deleteIntent.send();
        AppHarness.waitUntil(() -> !apk.exists(), 5000);
        assertEquals(-1, AppUpdateUtil.getUpdateDownloadId());
    }

    @Test
    public void doNotTipSkipsTheChecksOfThatDay() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // The negative button is the do-not-tip choice that records today's date.
        checkAndWaitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        AppUpdateUtil.checkUpdate(activity);
        // The repeat check on the same day sends no request at all, so there is nothing pending to
        // count.
        assertEquals(0, pendingChecks());
        // a day later
        SharedPreferencesUtil.saveString(activity, "xd_last_check_date", "2000-01-01");
        checkAndWaitForDialog();
    }

    @Test
    public void equalVersionOrServerErrorShowsNothing() throws Exception {
        File catalog = new File(temp.getRoot(), "catalog.json");
        String text = new String(Files.readAllBytes(new File(AppHarness.SERVER_ROOT, "catalog.json").toPath()), "UTF-8");
        // Lowering the served version_code to 1 makes the offered version equal to the installed
        // one, so no update is offered.
        Files.write(catalog.toPath(), text.replace("\"version_code\": 2", "\"version_code\": 1").getBytes("UTF-8"));
        AppHarness.startServer(temp.getRoot());
        // Round one gets a valid but equal catalog; round two gets the unparseable file written at
        // the end of round one.
        for (int round = 0; round < 2; round++) {
            AppUpdateUtil.checkUpdate(activity);
            // Exactly one request is in flight right after the call, showing the check was sent
            // before its answer is awaited.
            assertEquals(1, pendingChecks());
            AppHarness.waitUntil(() -> pendingChecks() == 0, 10000);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // then the server answers 500
            Files.write(catalog.toPath(), "not json".getBytes("UTF-8"));
        }
    }

    @Test
    public void anHttpsApkAddressIsEnqueuedToo() {
        // startDownload returns a download id rather than -1 for an https address, so the scheme
        // does not block enqueueing.
        assertNotEquals(-1, AppUpdateUtil.startDownload(activity, "https://downloads.example/apk/yinbiao-update.apk"));
    }
}
