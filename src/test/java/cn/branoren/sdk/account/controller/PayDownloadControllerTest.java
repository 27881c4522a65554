/*
 * Checks the paid-download flow of a list row backed by the list adapter. A priced row first shows
 * its price, switches to an in-progress label on click, and then either reverts with a failure
 * toast or starts a download with a success toast. The outcome depends on the SDK's test flag, and
 * the paid case needs the local server to serve the 9559-byte APK.
 */
package cn.branoren.sdk.account.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import cn.branoren.AppHarness;
import cn.branoren.keysharexuexijidownload.ListViewAdapter;
import cn.branoren.keysharexuexijidownload.R;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import com.dorrerel.gamesdk.PadaGameSdk;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDownloadControllerTest {

    private static final String URL = "http://downloads.example/apk/shizi.apk";
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Downloads require mounted external storage; without it the paid path could not write the
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHarness.runStartedServices();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        // A single row whose price 1.5 is shown as ￥1.50 and whose size 9559 matches the served
        // file.
        list.setAdapter(new ListViewAdapter(activity,
                Collections.singletonList(new FileInfo(URL, "shizi", ".apk", 9559, 1.5f))));
        activity.setContentView(list);
        AppHarness.idle();
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is static, so it is cleared after each test to keep the unpaid test from
        // seeing a paid answer.
        PadaGameSdk.setPaidForTest(false);
        AppHarness.reset();
        AppHarness.stopServer();
    }

    /** The label the row shows when bound now. */
    private String label() {
        // Binding a fresh view each time reads the adapter's current state rather than the
        // possibly stale on-screen child.
        return ((Button) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.xd_download_item_operate_item)).getText().toString();
    }

    private void pressAndAnswer() {
        assertEquals("￥1.50", label());
        list.getChildAt(0).findViewById(R.id.xd_download_item_operate_item).performClick();
        // The label changes before any answer arrives; idling then delivers the SDK's answer to
        // the controller.
        assertEquals("付费中", label());
        AppHarness.idle();
    }

    @Test
    public void anUnpaidAnswerFailsAndStartsNoDownload() throws Exception {
        pressAndAnswer();
        assertEquals("shizi付费失败", ShadowToast.getTextOfLatestToast());
        assertEquals("￥1.50", label());
        // A download id of -1 means no download was recorded for this address.
        assertEquals(-1, DownloadUtil.getInstance(activity).getDownloadId(activity, URL));
    }

    @Test
    public void aPaidAnswerStartsTheDownload() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        PadaGameSdk.setPaidForTest(true);
        pressAndAnswer();
        assertEquals("shizi付费成功", ShadowToast.getTextOfLatestToast());
        long id = DownloadUtil.getInstance(activity).getDownloadId(activity, URL);
        AppHarness.runStartedServices();
        // Status 200 is awaited as the finished state for this download id before the file size is
        // checked.
        AppHarness.waitUntil(() -> DownloadUtil.getInstance(activity).getDownloadStatus(activity, id) == 200, 10000);
        assertEquals(9559, new File(Environment.getExternalStorageDirectory(), "shizi.apk").length());
    }
}
