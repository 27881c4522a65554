/*
 * Checks how an ad message parses its JSON and hands it on. A message copies its fields into
 * intent extras, turns adType into an integer action and adds a scheme to a link that has none. It
 * lists its icon and screenshots as picture addresses and reports which of them are not yet cached
 * under the app's files directory. A message without msgid is invalid.
 */
package com.velladex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMessageTest {

    @Test
    public void parsesAMessageIntoAnIntentAndListsUncachedPictures() throws Exception {
        // org.json accepts unquoted keys and single-quoted values, so this compact literal parses.
        AdMessage msg = new AdMessage(new JSONObject("{msgid:'m1', title:'T', content:'C', adType:'download',"
                + " number:'110', link:'a.example/a', size:'3M', version:'1.0', author:'A', category:'game',"
                + " detail:'D', isRealName:true, isCanClearNotify:true, iconInstall:'2', iconUrl:'u',"
                + " packagesName:'p.q', appName:'App', city:'bj', area:'hd',"
                + " icon:'http://a.example/i.png', screenShot:'http://a.example/s1.png,http://a.example/s2.png'}"));
        assertTrue(msg.isValid());
        Intent intent = new Intent();
        msg.putIntoIntent(intent);
        StringBuilder extras = new StringBuilder();
        // The extras are read in this order to build one string; note that packagesName in the
        // JSON comes out under packageName.
        for (String key : ("msgid title content action number link size version author category detail isRealName"
                + " isCanClearNotify city area iconInstall iconUrl packageName appName").split(" ")) {
            extras.append(intent.getExtras().get(key)).append(' ');
        }
        assertEquals("m1 T C 3 110 http://a.example/a 3M 1.0 A game D true true bj hd 2 u p.q App ",
                extras.toString());
        List<String> pictures = List.of("http://a.example/i.png", "http://a.example/s1.png",
                "http://a.example/s2.png");
        // The icon comes first, then the comma-separated screenshots in order, under the
        // PicturetUrl key.
        assertEquals(pictures, intent.getStringArrayListExtra("PicturetUrl"));
        Context context = RuntimeEnvironment.getApplication();
        // A file named after an address's last path segment in the velladex_pictures directory
        // counts as cached, so s1.png drops out of the list.
        File cached = new File(context.getFilesDir(), "velladex_pictures/s1.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        assertEquals(List.of(pictures.get(0), pictures.get(2)), msg.getUncachedPictures(context));
    }

    @Test
    public void readsEachActionTypeKeepsASchemeNeedsAMsgIdAndSkipsEmptyScreenshots() throws Exception {
        String[] types = {"other", "CALL", "web", "DOWNLOAD", "icon", "AppDetail"};
        // Each type's index in the array is its expected action code; CALL and DOWNLOAD show that
        // matching ignores case.
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent();
            new AdMessage(new JSONObject().put("msgid", "m").put("adType", types[i])
                    .put("link", "market://details?id=p")).putIntoIntent(intent);
            assertEquals(types[i], i, intent.getIntExtra("action", -1));
            // A link that already has a scheme is kept as is.
            assertEquals("market://details?id=p", intent.getStringExtra("link"));
        }
        assertFalse(new AdMessage(new JSONObject().put("title", "T")).isValid());
        // The leading and doubled commas yield empty entries, which are skipped rather than
        // listed.
        assertEquals(List.of("i.png", "a.png", "b.png"),
                new AdMessage(new JSONObject("{msgid:'m', icon:'i.png', screenShot:',a.png,,b.png'}")).getPictureUrls());
    }
}
