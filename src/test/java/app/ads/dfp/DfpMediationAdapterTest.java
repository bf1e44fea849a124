package app.ads.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Fixtures;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;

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

    /** Made as the waterfall makes a step's adapter; without a context it is left uninitialized. */
    private DfpMediationAdapter adapter(Context context, String format, String unitId) throws Exception {
        DfpMediationAdapter adapter = new DfpMediationAdapter();
        if (context != null) {
            adapter.initialize(context, new AdConfig(new JSONObject().put("network", "dfp").put("adUnitId", unitId)
                    .put("appId", "ca-app-pub-0~0"), format));
        }
        adapter.setListener(new Fixtures.Recorder(got, "dfp", unitId, format));
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerAndNativeLoadThenShowInTheContainer() throws Exception {
        DfpMediationAdapter banner = adapter(app, "banner", "/1/banner");
        banner.loadBanner(1004);
        idle();
        assertTrue(banner.isBannerReady());
        FrameLayout container = new FrameLayout(app);
        banner.showBanner(container);
        PublisherAdView view = (PublisherAdView) container.getChildAt(0);
        assertEquals("/1/banner", view.getText().toString());
        assertEquals(250, view.getLayoutParams().height);
        assertFalse(banner.isBannerReady());

        DfpMediationAdapter nativeAd = adapter(app, "native", "/1/native");
        nativeAd.loadNative(new AdConfiguration(0, 1));
        idle();
        assertTrue(nativeAd.isNativeReady());
        nativeAd.showNative(container, null);
        TextView title = container.getChildAt(0).findViewById(R.id.ad_title);
        assertEquals("/1/native", title.getText().toString());
        assertEquals(List.of("loaded", "shown", "loaded", "shown"), got);
    }

    @Test
    public void interstitialShowsOnceAndRewardedShowsInAnActivity() throws Exception {
        DfpMediationAdapter interstitial = adapter(app, "interstitial", "/1/interstitial");
        interstitial.loadInterstitial();
        idle();
        assertTrue(interstitial.isInterstitialReady());
        assertTrue(interstitial.showInterstitial());
        assertFalse(interstitial.showInterstitial());
        idle();
        assertEquals(List.of("ready", "started", "shown", "closed"), got);

        got.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DfpMediationAdapter rewarded = adapter(activity, "rewarded", "/1/rewarded");
        rewarded.loadRewardedVideo();
        idle();
        assertTrue(rewarded.isRewardedVideoReady());
        assertTrue(rewarded.showRewardedVideo());
        idle();
        assertFalse(rewarded.isRewardedVideoReady());
        assertEquals(List.of("prepared", "started", "shown", "rewarded", "closed"), got);

        got.clear();
        DfpMediationAdapter noActivity = adapter(app, "rewarded", "/1/rewarded");
        noActivity.loadRewardedVideo();
        idle();
        noActivity.showRewardedVideo();
        idle();
        assertEquals(List.of("prepared", "shown", "error 0"), got);
    }

    @Test
    public void guardsAndAFailedLoadReachTheListener() throws Exception {
        adapter(null, "banner", "/1/banner").loadBanner(1000);
        DfpMediationAdapter interstitial = adapter(app, "interstitial", "/1/interstitial");
        interstitial.loadInterstitial();
        interstitial.loadInterstitial();
        DfpMediationAdapter noUnit = adapter(app, "rewarded", "");
        noUnit.loadRewardedVideo();
        idle();
        assertEquals(List.of("primary 1", "secondary 3", "ready", "tertiary 12"), got);
        assertFalse(noUnit.isLoading());
    }
}
