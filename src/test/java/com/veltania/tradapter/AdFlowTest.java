/*
 * Runs the ad placements as the host app does, with Fixtures standing in for the configuration,
 * the looper clock and the log. Helpers define zoom_bottom as a banner placement with the given
 * waterfall steps, and show an ad in a fresh container after 500 ms of looper time. The tests
 * cover several paths: a preloaded default placement, a failing step that gives way to the next
 * one, every step failing, a step that never answers until the timeout, an interstitial shown when
 * the host moves from Welcome to MainActivity and reloaded after it closes, the finish hook that
 * needs a loaded interstitial, and the splash banner.
 */
package com.veltania.tradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Fixtures;
import app.ads.api.AdManager;
import app.ads.base.BaseAdAdapter;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.translate.allinone.MainActivity;
import com.translate.allinone.Welcome;
import com.veltania.tradapter.act.TROverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad jobs as the host runs them: banners through the waterfall, interstitials on host moves. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /**
     * Step templates. The %s is filled with the unit id for DFP or the placement id for Facebook.
     * The adapter field names the class that loads the step.
     */
    private static final String DFP = "{\"adapter\":\"app.ads.dfp.DfpMediationAdapter\",\"network\":\"dfp\",\"adUnitId\":\"%s\"}";
    private static final String FB = "{\"adapter\":\"ads.facebook.FacebookAdapter\",\"network\":\"facebook\",\"placementId\":\"%s\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A step whose network never answers. */
    public static class SilentAdapter extends BaseAdAdapter {
        /**
         * The method does nothing, so the step never reports success or failure. Only the
         * placement's timeout can end it.
         */
        @Override
        public void loadBanner(int size) {
        }
    }

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** zoom_bottom, which nothing preloads, with the given steps. */
    private static void zoomBottom(String... steps) throws Exception {
        // The configuration holds only zoom_bottom, as a banner whose steps are tried in the order
        // given.
        Fixtures.config("{\"placements\":{" + Fixtures.placement("zoom_bottom", "banner", steps) + "}}");
    }

    private FrameLayout showAdView(String key) {
        FrameLayout container = new FrameLayout(app);
        Va.showAdView(container, key);
        // 500 ms of looper time lets the posted load callbacks run before the test looks at the
        // container.
        Fixtures.idle(500);
        return container;
    }

    @Test
    public void mainBottomShowsTheFirstStepsBanner() {
        // No configuration is set here, so main_bottom comes from the placements in place after
        // reset.
        ViewGroup container = showAdView("main_bottom");
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PublisherAdView);
        // In this setup the ad view is read as a TextView whose text is the DFP unit path.
        assertEquals("/6499/main_bottom", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedStepGivesWayToTheNext() throws Exception {
        zoomBottom(String.format(DFP, ""), String.format(FB, "fb_zoom"));
        assertFalse(Va.isAdLoaded(app, "zoom_bottom"));
        // Calling loadAd with no container only preloads. After 100 ms the placement counts as
        // loaded, because the Facebook step succeeded after the first step failed.
        AdManager.getInstance(app).loadAd("zoom_bottom", null, null);
        Fixtures.idle(100);
        assertTrue(Va.isAdLoaded(app, "zoom_bottom"));
        ViewGroup container = showAdView("zoom_bottom");
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals("fb_zoom", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void everyStepFailingExhaustsThePlacement() throws Exception {
        zoomBottom(String.format(DFP, ""), String.format(FB, ""));
        // When both steps fail, nothing is added, an EXHAUSTED line is logged and the placement
        // stays unloaded.
        assertEquals(0, showAdView("zoom_bottom").getChildCount());
        assertTrue(Fixtures.logged("zoom_bottom: no ad (EXHAUSTED)"));
        assertFalse(Va.isAdLoaded(app, "zoom_bottom"));
    }

    @Test
    public void aStepThatNeverAnswersEndsInTheTimeout() throws Exception {
        zoomBottom("{\"adapter\":\"" + SilentAdapter.class.getName() + "\"}", String.format(FB, "fb_zoom"));
        FrameLayout container = showAdView("zoom_bottom");
        // After the first 500 ms no timeout has been logged. After another 600 ms (1100 ms in all)
        // it has, so the timeout falls between the two, and the container is still empty at that
        // point.
        assertFalse(Fixtures.logged("timed out"));
        Fixtures.idle(600);
        assertTrue(Fixtures.logged("zoom_bottom (zoom_bottom) timed out"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOnTheMoveFromWelcomeAndReloadsAfterItCloses() {
        AdManager ads = AdManager.getInstance(app);
        // Building Welcome and idling for 100 ms loads open_interstitial before MainActivity
        // appears.
        Robolectric.buildActivity(Welcome.class).setup();
        Fixtures.idle(100);
        assertTrue(ads.hasInterstitial("open_interstitial"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Fixtures.logged("open_interstitial shown: dfp interstitial"));
        // Showing the interstitial on the move to MainActivity also counts one app launch in
        // preferences.
        assertEquals(1, PrefUtils.getLong(app, "pref_app_launch_times", 0));
        assertTrue(Fixtures.logged("open_interstitial closed: dfp interstitial"));
        assertFalse(ads.isShowingAd());
        Fixtures.idle(100);
        // After the close, 100 ms of idling loads a new open_interstitial.
        assertTrue(ads.hasInterstitial("open_interstitial"));
    }

    @Test
    public void mainActivityFinishOpensTheOverActivityOnlyWithAnInterstitial() {
        Va.call(app, "main_activity_finish");
        // With no interstitial loaded, main_activity_finish starts nothing. Once back_main is
        // loaded, it opens TROverActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        Vb.loadInterstitial(app, "back_main");
        Fixtures.idle(100);
        Va.call(app, "main_activity_finish");
        assertEquals(TROverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPutsItsBannerIntoTheBannerLayout() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fixtures.idle(300);
        ViewGroup banner = splash.findViewById(R.id.banner_layout);
        assertEquals(1, banner.getChildCount());
        TextView source = banner.findViewById(R.id.ad_source);
        // The splash banner's source label must be one of the two names in the pattern.
        assertTrue(source.getText().toString().matches("Pocket Dictionary|Voice Notes"));
    }
}
