package ads.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Fixtures;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.veltania.tradapter.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Made as the waterfall makes a step's adapter; without a format it is left uninitialized. */
    private FacebookAdapter adapter(String format, String placementId) throws Exception {
        FacebookAdapter adapter = new FacebookAdapter();
        if (format != null) {
            adapter.initialize(app, new AdConfig(new JSONObject().put("network", "facebook").put("placementId", placementId), format));
        }
        adapter.setListener(new Fixtures.Recorder(got, "facebook", "", format));
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerAndNativeLoadThenShowInTheContainer() throws Exception {
        FacebookAdapter banner = adapter("banner", "fb_banner");
        banner.loadBanner(1004);
        idle();
        assertTrue(banner.isBannerReady());
        FrameLayout container = new FrameLayout(app);
        banner.showBanner(container);
        AdView view = (AdView) container.getChildAt(0);
        assertEquals("fb_banner", view.getText().toString());
        assertEquals(250, view.getLayoutParams().height);
        assertFalse(banner.isBannerReady());

        FacebookAdapter nativeAd = adapter("native", "fb_native");
        nativeAd.loadNative(new AdConfiguration(0, 1));
        idle();
        assertTrue(nativeAd.isNativeReady());
        nativeAd.showNative(container, null);
        TextView title = container.getChildAt(0).findViewById(R.id.ad_title);
        assertEquals("fb_native", title.getText().toString());
        assertEquals(List.of("loaded", "shown", "loaded", "shown"), got);
    }

    @Test
    public void interstitialShowsOnceAndRewardedShowsWithItsReward() throws Exception {
        FacebookAdapter interstitial = adapter("interstitial", "fb_interstitial");
        interstitial.loadInterstitial();
        idle();
        assertTrue(interstitial.isInterstitialReady());
        assertTrue(interstitial.showInterstitial());
        assertFalse(interstitial.showInterstitial());
        idle();
        assertEquals(List.of("ready", "started", "shown", "closed"), got);

        got.clear();
        FacebookAdapter rewarded = adapter("rewarded", "fb_rewarded");
        rewarded.loadRewardedVideo();
        idle();
        assertTrue(rewarded.isRewardedVideoReady());
        assertTrue(rewarded.showRewardedVideo());
        idle();
        assertFalse(rewarded.isRewardedVideoReady());
        assertEquals(List.of("prepared", "started", "shown", "rewarded", "closed"), got);
    }

    @Test
    public void guardsAndAFailedLoadReachTheListener() throws Exception {
        adapter(null, null).loadBanner(1000);
        adapter("interstitial", "").loadInterstitial();
        FacebookAdapter rewarded = adapter("rewarded", "fb_rewarded");
        rewarded.loadRewardedVideo();
        rewarded.loadRewardedVideo();
        assertEquals(List.of("primary 1", "secondary 2", "tertiary 3"), got);

        got.clear();
        FacebookAdapter banner = adapter("banner", "fb_banner");
        banner.loadBanner(1000);
        new BannerListener(banner).onError(null, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
        assertEquals(List.of("primary 1001"), got);
        assertFalse(banner.isLoading());
    }
}
