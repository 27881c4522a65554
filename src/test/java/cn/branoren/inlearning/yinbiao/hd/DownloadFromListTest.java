/*
 * Drives the launcher end to end with the local test server and the download services running.
 * Pressing the first row's button queues its package, which is paused and resumed through
 * DownloadUtil. The test then waits for the installer intent. Finally it compares the saved file
 * with the server's copy and reads the status of the provider row.
 */
package cn.branoren.inlearning.yinbiao.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.AppHarness;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadFromListTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        AppHarness.stopServer();
    }

    @Test
    public void pressingARowDownloadsItsPackageAndOpensTheInstaller() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        // Services the application started are run before the activity is built and again after
        // it, because building the activity may start more of them.
        AppHarness.runStartedServices();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        AppHarness.runStartedServices();
        ListView list = (ListView) activity.findViewById(R.id.down_lv);
        // The list fills asynchronously from the server's catalog; the first of the three rows is
        // then pressed.
        AppHarness.waitUntil(() -> list.getChildCount() == 3, 10000);
        Button button = (Button) list.getChildAt(0).findViewById(R.id.xd_download_item_operate_item);
        button.performClick();
        // paused before the service picks it up: the row reads 下载中 while paused
        long id = DownloadUtil.getInstance(activity).getDownloadId(activity, "http://downloads.example/apk/fayin.apk");
        DownloadUtil.getInstance(activity).pauseDownload(id);
        // Only now does the download service run, so it first sees the record already paused.
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> "下载中".equals(((Button) list.getChildAt(0).findViewById(R.id.xd_download_item_operate_item)).getText().toString()), 5000);
        DownloadUtil.getInstance(activity).resumeDownload(id);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/fayin.apk");
        // A finished download ends by starting an ACTION_VIEW activity for the APK, so its arrival
        // is the signal that the download completed.
        AppHarness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The saved file must be as long as the copy the server serves from its files folder.
        assertEquals(new File("stubs/server/files/apk/fayin.apk").length(), apk.length());
        Cursor c = activity.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        // Status 200 is the finished value, the same one KetangServiceTest waits for on a
        // completed download.
        assertEquals(200, c.getInt(c.getColumnIndex("status")));
        c.close();
    }
}
