/*
 * Checks how the download filter controller sets up its two spinners for a given key. For one key
 * it fills the first spinner with nine entries and hides the second. It also registers
 * item-to-package mappings that the shared filter engine answers only under that key. For any
 * other key it hides both spinners.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterSpinnerByDownloadControllerTest {

    @Test
    public void flashForClientFillsTheFirstSpinnerAndItsItemsMapToPackages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner first = new Spinner(activity);
        Spinner second = new Spinner(activity);
        new FilterSpinnerByDownloadController(activity, first, second, "flash_for_client");
        // Nine adapter entries for this key, with the first named item at position 1 rather than
        // 0.
        assertEquals(9, first.getAdapter().getCount());
        assertEquals("快乐识字", first.getAdapter().getItem(1));
        // This key uses a single level of filtering, so the second spinner stays hidden.
        assertEquals(View.GONE, second.getVisibility());
        FilterEngine engine = FilterEngine.getInstance();
        // The engine is a shared singleton, so the mapping set up by the controller above is
        // visible here through getInstance.
        assertEquals("com.xiaobawang.xueqian.yuwen.shizi", engine.getPackageName("flash_for_client", "快乐识字", null));
        // The same item name under an unknown key gives null: lookups are scoped by key, not by
        // name alone.
        assertNull(engine.getPackageName("other", "快乐识字", null));

        first = new Spinner(activity);
        second = new Spinner(activity);
        // Fresh spinners are needed because the first pair was already configured; an unrecognized
        // key leaves both hidden.
        new FilterSpinnerByDownloadController(activity, first, second, "other");
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }
}
