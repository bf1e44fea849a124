package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.Fixtures;
import app.ads.chain.AdConfiguration;
import app.ads.core.loader.callback.AdLoadCallback;
import app.config.model.AdConfig;

import com.sun.net.httpserver.HttpServer;
import com.veltania.tradapter.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        Fixtures.reset();
    }

    private AdManager adapter() throws Exception {
        AdManager adapter = new AdManager();
        adapter.initialize(app, new AdConfig(new JSONObject("{\"adapter\":\"app.promo.AdManager\",\"network\":\"\"}"), "native"));
        adapter.setListener(new AdLoadCallback("k", "", "", "native", null) {
            @Override public void onPrimaryFailed(int code) { got.add("failed " + code); }
            @Override public void onLoaded() { got.add("loaded"); }
            @Override public void onAdRendered() { got.add("rendered"); }
            @Override public void onAdClicked() { got.add("clicked"); }
        });
        return adapter;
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
    public void nativeAdOfTheEligibleEntryLoadsRendersAndOpensItsLink() throws Exception {
        server = Fixtures.server("");
        String url = Fixtures.url(server);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Fixtures.config("{\"entries\":[" + entry(url, "installed", false) + "," + entry(url, "enabled", true)
                + ",{\"id\":\"x\",\"title\":\"y\",\"imageUrl\":\"pkg.invalid\"}," + entry(url, "good", false) + "]}");
        AdManager adapter = adapter();

        adapter.loadNative(new AdConfiguration(0, 1));
        adapter.loadNative(new AdConfiguration(0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(List.of("failed 3"), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("failed 3", "loaded"), got);
        assertTrue(adapter.isNativeReady());

        FrameLayout container = new FrameLayout(app);
        adapter.showNative(container, new AdConfiguration(0, 1));
        View ad = container.getChildAt(0);
        assertEquals("good", text(ad, R.id.ad_source));
        assertEquals("good text", text(ad, R.id.ad_package));
        assertEquals("Free", text(ad, R.id.ad_url));
        assertEquals("INSTALL", text(ad, R.id.ad_version));
        ImageView icon = ad.findViewById(R.id.ad_icon);
        ImageView banner = (ImageView) ((ViewGroup) ad.findViewById(R.id.ad_container)).getChildAt(0);
        Fixtures.idleUntil(() -> icon.getDrawable() != null && banner.getDrawable() != null);
        assertEquals(1, banner.getDrawable().getIntrinsicWidth());

        banner.performClick();
        assertEquals("market://details?id=pkg.good", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(List.of("failed 3", "loaded", "rendered", "clicked"), got);
        assertFalse(adapter.isNativeReady());
    }

    @Test
    public void noEligibleEntryFailsWith4() throws Exception {
        Fixtures.config("{\"entries\":[" + entry("http://127.0.0.1:9", "enabled", true) + "]}");
        adapter().loadNative(new AdConfiguration(0, 1));
        assertEquals(List.of("failed 4"), got);
    }
}
