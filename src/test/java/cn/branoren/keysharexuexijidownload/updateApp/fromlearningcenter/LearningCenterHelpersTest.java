/*
 * Checks the learning-center helpers: the address builders, the request parameter builders and the
 * parcelable entities. Each builder's output is compared with a full expected string. The entities
 * are written to a parcel and read back through their CREATOR, and their preferred-image getters
 * are checked for how they fall back when sizes are missing.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningCenterHelpersTest {

    @Test
    public void buildersMakeTheServerAddresses() throws Exception {
        assertEquals("http://203.0.113.10/app/42?format=summary", Url.getAppUrl("42"));
        assertEquals("http://203.0.113.10/app/42/detail", Url.getAppDetailUrl("42"));
        // The user input is percent-encoded, so a space becomes %20 and an ampersand %26 and
        // cannot split the query.
        assertEquals("http://203.0.113.10/search/app?user_input=a%20b%26c", Url.getAppSearchUrl("a b&c"));
        // getAppsUrl appends the begin and end bounds as query parameters to whatever base address
        // it is given.
        assertEquals("http://203.0.113.10/collection/7/apps?begin=0&end=19",
                Url.getAppsUrl(Url.getCollectionAppsUrl("7"), 0, 19));
        assertEquals("http://203.0.113.10/collection/7?format=summary", Url.getAppCollectionUrl("7"));
        assertEquals("http://203.0.113.10/collection/7/sub_collections", Url.getSubAppCollectionUrl("7"));
        PackageInfo a = new PackageInfo();
        a.packageName = "a.b";
        PackageInfo c = new PackageInfo();
        c.packageName = "c.d";
        // Package names are joined with commas in list order under the package_names key.
        assertEquals("a.b,c.d", Url.getPackageNameParameters(Arrays.asList(a, c)).getString("package_names"));
        assertEquals("1,2,3", Url.getAppIdParameters(Arrays.asList("1", "2", "3")).getString("ids"));
    }

    @Test
    public void entitiesCrossAParcelAndPrintThemselves() {
        Parcel parcel = Parcel.obtain();
        new AppDetailEntity("讲解", "修复").writeToParcel(parcel, 0);
        // Rewinding to position 0 is required before reading; otherwise createFromParcel would
        // start at the end of the written data.
        parcel.setDataPosition(0);
        AppDetailEntity detail = AppDetailEntity.CREATOR.createFromParcel(parcel);
        assertEquals("{text: 讲解; update: 修复}", detail.toString());

        ImgUrlEntity img = new ImgUrlEntity();
        img.setMediumUrl("m");
        img.setLargeUrl("l");
        parcel = Parcel.obtain();
        img.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        img = ImgUrlEntity.CREATOR.createFromParcel(parcel);
        // No small URL was set, so the small-preferring getter falls back to medium, while the
        // large-preferring getter returns large directly.
        assertEquals("m", img.getPreferSmallUrl());
        assertEquals("l", img.getPreferlargeUrl());
        img.setSmallUrl("s");
        assertEquals("{small: s; medium: m; large: l}", img.toString());
        img.setMediumUrl(null);
        img.setLargeUrl(null);
        // With medium and large both null, the large-preferring getter falls back all the way to
        // small.
        assertEquals("s", img.getPreferlargeUrl());
        img.setLargeUrl("l");
        // With medium null, the medium-preferring getter returns large rather than small.
        assertEquals("l", img.getPreferMediumUrl());

        UserInfoEntity user = new UserInfoEntity();
        user.setId("1");
        user.setName("n");
        user.setPassword("p");
        user.setEmail("e@x");
        user.setMacAddress("m");
        user.setSystemLanguage("zh");
        assertEquals("{user_id: 1; user_name: n; password: p; email: e@x; mac_addr: m; sys_language: zh}",
                user.toString());
    }
}
