/*
 * Robolectric tests drive DfpMediationAdapter through the AdManager facade for banner, native and
 * interstitial placements, and directly through the adapter helper for rewarded ads and the
 * failure guards. The Recorder listener writes callback names into got, and Fixtures.idle advances
 * the main looper so that posted results arrive. tearDown clears the singletons between tests.
 */
package app.ads.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Fixtures;
import app.ads.api.AdManager;
import app.ads.api.AdSource;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.veltania.tradapter.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DfpMediationAdapterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Made as the waterfall makes a step's adapter; without a context it is not initialized. */
    private DfpMediationAdapter adapter(Context context, String format, String unitId) throws Exception {
        DfpMediationAdapter adapter = new DfpMediationAdapter();
        // Steps carry adUnitId rather than placementId, and the adapter config also carries an
        // appId.
        adapter.initialize(context, new app.config.model.AdConfig(new JSONObject().put("network", "dfp").put("adUnitId", unitId)
                .put("appId", "ca-app-pub-0~0"), format));
        adapter.setListener(new Fixtures.Recorder(got, "dfp", unitId, format));
        return adapter;
    }

    private static String step(String unitId) {
        return "{\"adapter\":\"app.ads.dfp.DfpMediationAdapter\",\"network\":\"dfp\",\"adUnitId\":\"" + unitId + "\"}";
    }

    @Test
    public void bannerNativeAndInterstitialLoadThroughTheAdManagerAndShow() throws Exception {
        Fixtures.config("{\"placements\":{" + Fixtures.placement("b", "banner", step("/1/banner")) + ","
                + Fixtures.placement("n", "native", step("/1/native")) + "," + Fixtures.placement("i", "interstitial", step("/1/interstitial")) + "}}");
        AdManager ads = AdManager.getInstance(app);
        // As in the Facebook test, a primary size of 1004 is requested and the banner is expected
        // to be 250 high.
        ads.loadAd("b", new app.ads.api.AdConfig.Builder().setSize(AdSource.PRIMARY, 1004).build(), null);
        Fixtures.idle(0);
        assertTrue(ads.isAdLoaded("b"));
        FrameLayout container = new FrameLayout(app);
        ads.showAd("b", container);
        PublisherAdView view = (PublisherAdView) container.getChildAt(0);
        // The fake banner view shows the ad unit id as its text, which identifies the step that
        // filled it.
        assertEquals("/1/banner", view.getText().toString());
        assertEquals(250, view.getLayoutParams().height);
        // Showing consumes the banner, so the placement no longer reports a loaded ad.
        assertFalse(ads.isAdLoaded("b"));

        ads.loadAd("n", null, null);
        Fixtures.idle(0);
        ads.showAd("n", container);
        TextView title = container.getChildAt(0).findViewById(R.id.ad_title);
        assertEquals("/1/native", title.getText().toString());

        // The interstitial loads and closes with zero-millisecond idles because each placement has
        // only one step and nothing comes before it.
        ads.loadInterstitial("i", null);
        Fixtures.idle(0);
        ads.showInterstitial("i");
        assertTrue(ads.isShowingAd());
        Fixtures.idle(0);
        assertFalse(ads.isShowingAd());
        assertFalse(ads.hasInterstitial("i"));
    }

    @Test
    public void rewardedShowsInAnActivityOnly() throws Exception {
        // A set-up Activity is passed as the context, so the rewarded ad has an activity to show
        // in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DfpMediationAdapter rewarded = adapter(activity, "rewarded", "/1/rewarded");
        rewarded.loadRewardedVideo();
        Fixtures.idle(0);
        assertTrue(rewarded.isRewardedVideoReady());
        assertTrue(rewarded.showRewardedVideo());
        Fixtures.idle(0);
        assertFalse(rewarded.isRewardedVideoReady());
        assertEquals(List.of("prepared", "started", "shown", "rewarded", "closed"), got);

        got.clear();
        // The application context is not an activity, so the show gets as far as "shown" and then
        // reports an error of "0: 0" in place of started, rewarded and closed.
        DfpMediationAdapter noActivity = adapter(app, "rewarded", "/1/rewarded");
        noActivity.loadRewardedVideo();
        Fixtures.idle(0);
        noActivity.showRewardedVideo();
        Fixtures.idle(0);
        assertEquals(List.of("prepared", "shown", "error 0: 0"), got);
    }

    @Test
    public void guardsAndAFailedLoadReachTheListener() throws Exception {
        // With a null context the banner fails with 1, and a second interstitial load before
        // idling fails with 3.
        adapter(null, "banner", "/1/banner").loadBanner(1000);
        DfpMediationAdapter interstitial = adapter(app, "interstitial", "/1/interstitial");
        interstitial.loadInterstitial();
        interstitial.loadInterstitial();
        DfpMediationAdapter noUnit = adapter(app, "rewarded", "");
        noUnit.loadRewardedVideo();
        Fixtures.idle(0);
        // "ready" comes from the first interstitial load and is recorded only after idling; the
        // empty ad unit id makes the rewarded load fail with 12, after which it no longer reports
        // loading.
        assertEquals(List.of("primary 1", "secondary 3", "ready", "tertiary 12"), got);
        assertFalse(noUnit.isLoading());
    }
}
