/*
 * Drives ListViewAdapter's row button through its states. Every check builds a fresh row with
 * getView, so labels and state text reflect the download record and the file on disk at that
 * moment. Presses go through DownloadUtil into the provider, services are run with AppHarness, and
 * deletions are confirmed on the latest AlertDialog. Two APK entries are shown, saved under
 * Download/ on external storage.
 */
package cn.branoren.keysharexuexijidownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import cn.branoren.AppHarness;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListViewAdapterTest {

    private static final String APK = "http://downloads.example/apk/";
    private Activity activity;
    private ListViewAdapter adapter;
    /**
     * Where the adapter's files are expected, given the "Download/" path set on it.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Download");

    @Before
    public void setUp() throws Exception {
        // Robolectric's default is no SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHarness.runStartedServices();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sizes 8559 and 9559 are what the state text shows before any download; 8559 must
        // also equal the length of the served pindu.apk, which the first test checks after
        // downloading.
        adapter = new ListViewAdapter(activity, Arrays.asList(new FileInfo(APK + "pindu.apk", "pindu", ".apk", 8559, 0),
                new FileInfo(APK + "shizi.apk", "shizi", ".apk", 9559, 0)));
        adapter.setPath("Download/");
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        AppHarness.stopServer();
    }

    /** The row as a list would show it now. */
    private View row(int position) {
        // Null convertView and parent make the adapter inflate a new row each time, so no view is
        // reused between checks.
        return adapter.getView(position, null, null);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String label(int position) {
        return text(position, R.id.xd_download_item_operate_item);
    }

    private String state(int position) {
        return text(position, R.id.xd_download_item_state);
    }

    private void press(int position) {
        row(position).findViewById(R.id.xd_download_item_operate_item).performClick();
    }

    private void confirm() {
        // Accepts the latest dialog, then runs the looper so the deletion it triggers has happened
        // before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }

    private long id(String name) {
        // Looks up the download record by URL; -1 means there is none.
        return DownloadUtil.getInstance(activity).getDownloadId(activity, APK + name + ".apk");
    }

    @Test
    public void rowButtonDownloadsPausesContinuesAndDeletesTheFile() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        File apk = new File(dir, "pindu.apk");
        assertEquals("pindu", text(0, R.id.xd_download_item_app_name));
        assertEquals(Formatter.formatFileSize(activity, 8559), state(0));
        // The progress bar stays hidden until the row has a download.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.xd_download_item_progress).getVisibility());
        assertEquals("下载", label(0));
        press(0);
        // paused before the service picks it up
        DownloadUtil.getInstance(activity).pauseDownload(id("pindu"));
        // The service first sees the record already paused, so the row shows 继续 with 暂停 as state
        // and a visible progress bar.
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> "继续".equals(label(0)), 5000);
        assertEquals("暂停", state(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.xd_download_item_progress).getVisibility());
        // Pressing 继续 resumes; when it finishes, the label becomes 删除 and the file holds the full
        // 8559 bytes.
        press(0);
        AppHarness.waitUntil(() -> "删除".equals(label(0)), 10000);
        assertEquals("已下载", state(0));
        assertEquals(8559, apk.length());
        // Pressing 删除 opens a confirmation; after accepting, the file must be gone and the label
        // back to 下载.
        press(0);
        confirm();
        AppHarness.waitUntil(() -> !apk.exists() && "下载".equals(label(0)), 5000);
    }

    @Test
    public void failedDownloadRetriesAndAWaitingOnePausesOrIsDeletedByLongPress() throws Exception {
        // no server: the download fails
        press(0);
        AppHarness.runStartedServices();
        AppHarness.waitUntil(() -> "重试".equals(label(0)), 5000);
        assertEquals("下载失败", state(0));
        // The server starts only after the failure, so pressing 重试 can now succeed.
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        press(0);
        AppHarness.waitUntil(() -> "删除".equals(label(0)), 10000);
        File apk = new File(dir, "pindu.apk");
        assertTrue(apk.exists());
        // deletes the retried download, not the failed one
        press(0);
        confirm();
        AppHarness.waitUntil(() -> !apk.exists() && "下载".equals(label(0)), 5000);

        // just pressed, not yet seen by the service: 暂停 pauses it
        press(1);
        // The label is already 暂停 before the service picks up the new record, and pressing it
        // pauses the download.
        assertEquals("暂停", label(1));
        press(1);
        AppHarness.waitUntil(() -> "继续".equals(label(1)), 5000);
        // A long press offers deletion; confirming removes the record, so the id lookup gives -1
        // and the row returns to 下载.
        adapter.performItemLongClick(1);
        confirm();
        assertEquals(-1, id("shizi"));
        AppHarness.waitUntil(() -> "下载".equals(label(1)), 5000);
    }

    @Test
    public void withoutNetworkOrSdCardItToastsAndStartsNothing() throws Exception {
        // The network is still available here, so this press fails only on storage and shows that
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        press(0);
        assertEquals("SD卡不可用，请检查SD卡", ShadowToast.getTextOfLatestToast());
        // Storage is still unmounted, yet dropping the active network gives the network toast, so
        // the network check comes before the storage check.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press(0);
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // Neither press created a download record.
        assertEquals(-1, id("pindu"));
    }

    @Test
    public void fileAlreadyOnDiskShowsDeleteAndDeletingRemovesIt() throws Exception {
        File apk = new File(dir, "shizi.apk");
        // An existing file with the row's name is enough for 删除 and 已下载, without any download
        // record.
        dir.mkdirs();
        assertTrue(apk.createNewFile());
        assertEquals("删除", label(1));
        assertEquals("已下载", state(1));
        press(1);
        confirm();
        assertFalse(apk.exists());
        assertEquals("下载", label(1));
    }

    @Test
    public void downloadDeletesOnlyTheOldCopiesOfATitleWithRegexCharacters() throws Exception {
        // A title with an unclosed bracket: a press must delete pindu[1-1.apk but keep
        // pindu[1-1xapk, so both the title and the dot are matched literally, not as a pattern.
        adapter = new ListViewAdapter(activity, Arrays.asList(new FileInfo(APK + "pindu.apk", "pindu[1", ".apk", 8559, 0)));
        adapter.setPath("Download/");
        dir.mkdirs();
        File old = new File(dir, "pindu[1-1.apk");
        File other = new File(dir, "pindu[1-1xapk");
        assertTrue(old.createNewFile() && other.createNewFile());
        press(0);
        assertFalse(old.exists());
        assertTrue(other.exists());
    }
}
