/*
 * Robolectric tests drive FacebookAdapter in two ways: through the AdManager facade with
 * placements written by Fixtures, and directly through the adapter helper, whose Recorder appends
 * each callback's name to got. Fixtures.idle advances the main looper so that posted loads and
 * closes fire, and each assertion depends on that advance. tearDown clears the singletons, so each
 * test builds a fresh AdManager and config.
 */
package ads.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Fixtures;
import app.ads.api.AdManager;
import app.ads.api.AdSource;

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

    /**
     * A waterfall step: the first placeholder takes the adapter class name and the second takes
     * the placement id.
     */
    private static final String STEP = "{\"adapter\":\"%s\",\"network\":\"facebook\",\"placementId\":\"%s\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    /** The Facebook adapter, counting how many the waterfall makes. */
    public static class CountedAdapter extends FacebookAdapter {
        /**
         * This counter is static, so it survives earlier tests; the test that reads it sets it to
         * zero first.
         */
        static int made;

        public CountedAdapter() {
            made++;
        }
    }

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Made as the waterfall makes a step's adapter; without a context it is not initialized. */
    private FacebookAdapter adapter(Context context, String format, String placementId) throws Exception {
        FacebookAdapter adapter = new FacebookAdapter();
        adapter.initialize(context, new app.config.model.AdConfig(new JSONObject().put("network", "facebook").put("placementId", placementId), format));
        adapter.setListener(new Fixtures.Recorder(got, "facebook", "", format));
        return adapter;
    }

    @Test
    public void bannersLoadThroughOneAdapterAndNativeAdsShowInTheContainer() throws Exception {
        Fixtures.config("{\"placements\":{" + Fixtures.placement("b", "banner", String.format(STEP, CountedAdapter.class.getName(), "fb_banner"))
                + "," + Fixtures.placement("n", "native", String.format(STEP, FacebookAdapter.class.getName(), "fb_native")) + "}}");
        AdManager ads = AdManager.getInstance(app);
        // The counter is zeroed after the config load and before the first ad load, so only
        // adapters built by the waterfall are counted.
        CountedAdapter.made = 0;
        // The primary size is requested as 1004, and the banner view shown afterwards is expected
        // to be 250 high.
        ads.loadAd("b", new app.ads.api.AdConfig.Builder().setSize(AdSource.PRIMARY, 1004).build(), null);
        Fixtures.idle(0);
        assertTrue(ads.isAdLoaded("b"));
        FrameLayout container = new FrameLayout(app);
        ads.showAd("b", container);
        AdView view = (AdView) container.getChildAt(0);
        assertEquals("fb_banner", view.getText().toString());
        assertEquals(250, view.getLayoutParams().height);
        // Showing uses up the loaded ad, so the placement reports nothing loaded until it loads
        // again.
        assertFalse(ads.isAdLoaded("b"));
        ads.loadAd("b", null, null);
        Fixtures.idle(0);
        ads.showAd("b", container);
        // The second load puts a new view in the container, yet made stays 1, so the placement
        // reuses one adapter across loads.
        assertNotSame(view, container.getChildAt(0));
        assertEquals(1, CountedAdapter.made);

        ads.loadAd("n", null, null);
        Fixtures.idle(0);
        ads.showAd("n", container);
        // The native ad is inflated into the container, and its title shows the step's placement
        // id.
        TextView title = container.getChildAt(0).findViewById(R.id.ad_title);
        assertEquals("fb_native", title.getText().toString());
    }

    @Test
    public void anInterstitialPlacementGoesPastAStepWithNoAdapterAndShowsOnce() throws Exception {
        // The first step names a class that does not exist, so the waterfall must move past it;
        // the placement's 50 ms stepDelay is why the looper is idled 50 ms before the check.
        Fixtures.config("{\"placements\":{" + Fixtures.placement("i", "interstitial", String.format(STEP, "no.such.Adapter", "x"),
                String.format(STEP, FacebookAdapter.class.getName(), "fb_interstitial")) + "}}");
        AdManager ads = AdManager.getInstance(app);
        ads.loadInterstitial("i", null);
        Fixtures.idle(50);
        assertTrue(ads.hasInterstitial("i"));
        ads.showInterstitial("i");
        // The interstitial counts as showing until the looper runs its close.
        assertTrue(ads.isShowingAd());
        Fixtures.idle(0);
        assertFalse(ads.isShowingAd());
        assertFalse(ads.hasInterstitial("i"));
    }

    @Test
    public void rewardedShowsWithItsReward() throws Exception {
        FacebookAdapter rewarded = adapter(app, "rewarded", "fb_rewarded");
        rewarded.loadRewardedVideo();
        Fixtures.idle(0);
        assertTrue(rewarded.isRewardedVideoReady());
        assertTrue(rewarded.showRewardedVideo());
        Fixtures.idle(0);
        assertFalse(rewarded.isRewardedVideoReady());
        // The rewarded flow must report these five callbacks in exactly this order.
        assertEquals(List.of("prepared", "started", "shown", "rewarded", "closed"), got);
    }

    @Test
    public void guardsReachTheListener() throws Exception {
        // With a null context the banner fails with 1, an empty placement id makes the
        // interstitial fail with 2, and a second rewarded load before the looper runs fails with
        // 3; the first rewarded load adds nothing, because the looper is never idled.
        adapter(null, "banner", "fb_banner").loadBanner(1000);
        adapter(app, "interstitial", "").loadInterstitial();
        FacebookAdapter rewarded = adapter(app, "rewarded", "fb_rewarded");
        rewarded.loadRewardedVideo();
        rewarded.loadRewardedVideo();
        assertEquals(List.of("primary 1", "secondary 2", "tertiary 3"), got);
    }
}
