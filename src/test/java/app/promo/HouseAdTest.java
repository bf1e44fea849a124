/*
 * Robolectric tests of the house-ad step, loaded through the AdManager facade on a native
 * placement whose entries come from the config. Entry images are served by a local Fixtures
 * server, clicks open the entry's link as an activity intent, and Fixtures.logged checks the
 * failure codes. tearDown stops the server before clearing the singletons.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.Fixtures;
import app.ads.api.AdManager;

import com.sun.net.httpserver.HttpServer;
import com.veltania.tradapter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // The server is stopped so that its port and thread do not outlive the test.
            server.stop(0);
        }
        Fixtures.reset();
    }

    /** The ad manager (the facade, not this package's house-ad adapter) with a native placement of one house-ad step, and the entries. */
    private AdManager ads(String... entries) throws Exception {
        Fixtures.config("{\"entries\":[" + String.join(",", entries) + "],\"placements\":{"
                + Fixtures.placement("house", "native", "{\"adapter\":\"app.promo.AdManager\",\"network\":\"\"}") + "}}");
        return AdManager.getInstance(app);
    }

    /** In this config, title is the icon URL, id the banner URL, imageUrl the package, description the link. */
    private static String entry(String url, String name, boolean enabled) {
        return "{\"id\":\"" + url + "/" + name + "-banner.png\",\"title\":\"" + url + "/" + name + "-icon.png\","
                + "\"source\":\"" + name + "\",\"imageUrl\":\"pkg." + name + "\",\"packageName\":\"" + name + " text\","
                + "\"type\":\"INSTALL\",\"description\":\"market://details?id=pkg." + name + "\",\"linkUrl\":\"Free\","
                + "\"enabled\":" + enabled + "}";
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdOfTheEligibleEntryLoadsRendersOpensItsLinkAndWaitsASecondForTheNext() throws Exception {
        server = Fixtures.server("");
        String url = Fixtures.url(server);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The first entry's package is installed, the second has enabled set to true, and the
        // third lacks the banner fields, so only "good" is eligible.
        AdManager ads = ads(entry(url, "installed", false), entry(url, "enabled", true),
                "{\"id\":\"x\",\"title\":\"y\",\"imageUrl\":\"pkg.invalid\"}", entry(url, "good", false));

        ads.loadAd("house", null, null);
        // Loading takes 200 ms of looper time: at 199 ms nothing is loaded, and one more
        // millisecond completes it.
        Fixtures.idle(199);
        assertFalse(ads.isAdLoaded("house"));
        Fixtures.idle(1);
        assertTrue(ads.isAdLoaded("house"));

        FrameLayout container = new FrameLayout(app);
        ads.showAd("house", container);
        View ad = container.getChildAt(0);
        assertEquals("good", text(ad, R.id.ad_source));
        assertEquals("good text", text(ad, R.id.ad_package));
        assertEquals("Free", text(ad, R.id.ad_url));
        assertEquals("INSTALL", text(ad, R.id.ad_version));
        ImageView icon = ad.findViewById(R.id.ad_icon);
        ImageView banner = (ImageView) ((ViewGroup) ad.findViewById(R.id.ad_container)).getChildAt(0);
        // The icon and banner are fetched on background threads that post to the main looper, so
        // the looper is pumped until both drawables are set.
        Fixtures.idleUntil(() -> icon.getDrawable() != null && banner.getDrawable() != null);
        // A width of 1 confirms that the banner was decoded from the server's 1x1 PNG.
        assertEquals(1, banner.getDrawable().getIntrinsicWidth());
        banner.performClick();
        // The click starts an activity whose data is the entry's description link.
        assertEquals("market://details?id=pkg.good", Fixtures.next().getDataString());
        assertFalse(ads.isAdLoaded("house"));

        ads.loadAd("house", null, null);
        // A load right after the click fails with code 3, and the waterfall then reports the
        // placement as exhausted.
        assertTrue(Fixtures.logged("house  native failed: 3"));
        assertTrue(Fixtures.logged("house: no ad (EXHAUSTED)"));
        // After a further second, the same entry loads again within 200 ms.
        Fixtures.idle(1000);
        ads.loadAd("house", null, null);
        Fixtures.idle(200);
        assertTrue(ads.isAdLoaded("house"));
    }

    @Test
    public void loadsBeforeAConfigIsSetLoadNothing() throws Exception {
        // Port 9 is never contacted, because this test loads no image.
        ads(entry("http://127.0.0.1:9", "good", false));
        app.promo.AdManager house = new app.promo.AdManager();
        // With a null config the house adapter has no entries, so neither load produces an
        // interstitial, even after 200 ms.
        house.initialize(app, null);
        house.loadInterstitial();
        house.loadNativeAd(null);
        Fixtures.idle(200);
        assertFalse(house.isInterstitialReady());
    }

    @Test
    public void noEligibleEntryFailsWith4() throws Exception {
        // The only entry has enabled set to true, so no entry is eligible and the load fails with
        // code 4.
        ads(entry("http://127.0.0.1:9", "enabled", true)).loadAd("house", null, null);
        assertTrue(Fixtures.logged("house  native failed: 4"));
    }
}
