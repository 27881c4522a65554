/*
 * Checks what MainApplication sets up when Robolectric starts the app: a Volley request queue, a
 * default retry policy whose current timeout equals REQUEST_TIMEOUT_MS, an initialised
 * ImageLoader, and two started services.
 */
package cn.branoren.inlearning.yinbiao.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.branoren.AppHarness;
import cn.branoren.download.core.DownloadService;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    @Test
    public void startBuildsQueueAndImageLoaderAndStartsTheDownloadServices() {
        assertNotNull(MainApplication.getVolleyQueue());
        assertEquals(MainApplication.REQUEST_TIMEOUT_MS, MainApplication.getDefaultRetryPolicy().getCurrentTimeout());
        assertTrue(ImageLoader.getInstance().isInited());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Started services are taken in the order they were started, so
        // DownloadStatusManageService must be started before DownloadService; swapping the start
        // order fails these two checks.
        assertEquals(DownloadStatusManageService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(DownloadService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
