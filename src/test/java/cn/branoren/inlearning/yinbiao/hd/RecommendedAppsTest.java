/*
 * Checks how the launcher turns the server's catalog into rows, and what it does when the catalog
 * can't be used. The open helper counts finished Volley requests, builds DownloadActivity and
 * waits until the count rises. So each check runs only after the list request has been answered,
 * whether it succeeded or failed.
 */
package cn.branoren.inlearning.yinbiao.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.AppHarness;
import cn.branoren.data.VolleyHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Number of Volley requests that have finished, incremented by every listener that open adds.
     */
    private final AtomicInteger finished = new AtomicInteger();

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        AppHarness.stopServer();
    }

    /** Opens the launcher and waits until its list request has been answered. */
    private ListView open() throws Exception {
        // A new listener is added on each call, so a second open in the same test is counted
        // twice; that is why the wait compares with the value before rather than with a fixed
        // number.
        MainApplication.getVolleyQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        int before = finished.get();
        AppHarness.runStartedServices();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        AppHarness.waitUntil(() -> finished.get() > before, 10000);
        return (ListView) activity.findViewById(R.id.down_lv);
    }

    @Test
    public void launcherShowsARowPerYinbiaoApp() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        ListView list = open();
        // Rows follow catalog order; each must show its name, its size text, the 下载 label and a
        // loaded icon.
        AppHarness.waitUntil(() -> list.getChildCount() == 3, 5000);
        String[] names = {"音标发音小课堂", "音标拼读练习", "自然拼读乐园"};
        String[] sizes = {"3.2MB", "4.7MB", "2.8MB"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.xd_download_item_app_name)).getText().toString());
            assertEquals(sizes[i], ((TextView) row.findViewById(R.id.xd_download_item_state)).getText().toString());
            assertEquals("下载", ((Button) row.findViewById(R.id.xd_download_item_operate_item)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.xd_download_item_icon)).getDrawable());
        }
    }

    @Test
    public void serverDownOrAnEntryMissingAFieldLeavesTheListEmpty() throws Exception {
        // No server is running yet, so the list request fails and no adapter is ever set.
        assertNull(open().getAdapter());

        File root = folder.newFolder();
        // The one entry has only these six fields and is served from a fresh folder as the root;
        // an entry short of a field the launcher needs leaves the list without an adapter, the
        // same as a dead server.
        Files.write(new File(root, "catalog.json").toPath(), ("[{\"_id\":{\"$oid\":\"1\"},\"app_name\":\"a\","
                + "\"package_name\":\"p\",\"icon_url\":\"http://downloads.example/a.png\",\"tag\":\"yinbiao\","
                + "\"package_url\":\"http://downloads.example/a.apk\"}]").getBytes("UTF-8"));
        AppHarness.startServer(root);
        assertNull(open().getAdapter());
    }

    @Test
    public void getParametersReachTheServer() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        JSONObject[] answer = new JSONObject[1];
        // The JSONObject is sent as parameters of a GET request; the reply must list exactly one
        // app for tag "yuwen", which holds only if the parameter reached the server.
        VolleyHelper.addGetRequest("http://203.0.113.1/recommand", new JSONObject().put("tag", "yuwen"),
                response -> answer[0] = response, null, null);
        AppHarness.waitUntil(() -> answer[0] != null, 10000);
        assertEquals(1, answer[0].getJSONArray("apps").length());
    }
}
