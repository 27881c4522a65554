/*
 * Checks the structure of the ad detail layout built for a 240 by 400 screen at scale 1. The
 * layout has three children: a title bar, a scrolling content section and a bottom bar. The
 * getters must return the very views placed at the expected child positions. The section labels
 * and button texts must match, and the backgrounds must be bitmaps of the expected pixel widths.
 */
package com.velladex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDetailLayoutTest {

    /**
     * The cast assumes the background is a BitmapDrawable; the width read is that of the bitmap in
     * pixels.
     */
    private static int imageWidth(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
    }

    @Test
    public void buildsBarsSectionsAndButtonsWithTheAssetImages() {
        AppDetailLayout layout = new AppDetailLayout(RuntimeEnvironment.getApplication(), 240, 400, 1f);
        ViewGroup titleBar = (ViewGroup) layout.getChildAt(0);
        ViewGroup bottomBar = (ViewGroup) layout.getChildAt(2);
        assertEquals(3, layout.getChildCount());
        assertEquals(38, titleBar.getLayoutParams().height); // 76 scaled to 400/800
        assertSame(layout.getSizeText(), ((ViewGroup) titleBar.getChildAt(1)).getChildAt(2));
        // The content column is the first child inside the middle child, which wraps it.
        ViewGroup content = (ViewGroup) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        assertSame(layout.getBodyText(), content.getChildAt(0));
        assertEquals("安全认证", ((TextView) content.getChildAt(2)).getText().toString());
        assertSame(layout.getLogoButton(), ((ViewGroup) content.getChildAt(3)).getChildAt(0));
        assertEquals("版权声明", ((TextView) content.getChildAt(4)).getText().toString());
        assertSame(layout.getCopyrightText(), content.getChildAt(5));
        assertEquals("免费下载", ((TextView) bottomBar.getChildAt(0)).getText().toString());
        assertEquals("暂不体验", ((TextView) bottomBar.getChildAt(1)).getText().toString());
        // These widths are those of the bitmaps loaded as backgrounds, not of the views.
        assertEquals(48, imageWidth(titleBar));
        assertEquals(160, imageWidth(layout.getLogoButton()));
        assertEquals(96, imageWidth(layout.getSkipButton()));
    }
}
