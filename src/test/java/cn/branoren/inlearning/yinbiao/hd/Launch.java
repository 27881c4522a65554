/*
 * Runs the launcher as a visual check rather than an assertion-based test. It starts the local
 * server and services, then builds DownloadActivity on a 360 by 640 dp screen in native graphics
 * mode. After waiting for every row and letting icon loads settle, it prints each row's name,
 * state and button text. Last, it draws the window into a PNG under target.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.AppHarness;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, with the stand-in server: MainApplication, the services it starts, then the
 * launcher; prints the recommended apps and saves a screenshot. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        AppHarness.stopServer();
    }

    @Test
    public void launch() throws Exception {
        AppHarness.startServer(AppHarness.SERVER_ROOT);
        AppHarness.runStartedServices();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        AppHarness.runStartedServices();
        final ListView list = (ListView) activity.findViewById(R.id.down_lv);
        // Waits until the adapter exists and every adapter item has a child view, which can only
        // happen while all items fit on the screen.
        AppHarness.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount(), 10000);
        // the icons arrive from the stand-in server after the rows
        long end = System.currentTimeMillis() + 3000;
        // Pumps the main looper for three seconds in 50 ms steps, so loaded icons are applied to
        // the rows before the rows are printed and drawn.
        while (System.currentTimeMillis() < end) {
            AppHarness.idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.xd_download_item_app_name)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.xd_download_item_state)).getText() + "\t"
                    + ((Button) row.findViewById(R.id.xd_download_item_operate_item)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; under NATIVE graphics mode, draw
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory; an earlier file of that
        // name is overwritten.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
