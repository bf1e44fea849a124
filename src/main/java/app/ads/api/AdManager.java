/*
 * Keeps four things per key: the waterfall in flight, the last filled creative, the request and
 * the listener. It also keeps one adapter per step config that every waterfall shares. A load
 * answers at once when the stored creative is ready, and waits when a waterfall for the key is
 * still loading. Otherwise it starts a new waterfall, whose Receiver stores the filled creative
 * and tells the key's listener. Shows read only the stored creative, and showingAd is raised by a
 * shown interstitial and lowered by any close.
 */
package app.ads.api;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.api.listener.AdListener;
import app.ads.base.BaseAdAdapter;
import app.ads.chain.AdConfiguration;
import app.ads.chain.AdWaterfall;
import app.ads.core.config.model.AdItem;
import app.ads.core.creative.AdCreative;
import app.config.ConfigManager;
import app.log.Logger;
import app.report.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad manager behind every ad call of the app: it reads the placement for a key from the
 * config, loads it through an {@link AdWaterfall}, keeps the one loaded ad of each key and shows it.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Made once from the application context, so no activity is held by the singleton.
     */
    private static AdManager instance;

    private final Context context;
    private final Map<String, AdWaterfall> waterfalls = new HashMap<String, AdWaterfall>();
    private final Map<String, AdCreative> loaded = new HashMap<String, AdCreative>();
    private final Map<String, AdConfig> requests = new HashMap<String, AdConfig>();
    private final Map<String, AdListener> listeners = new HashMap<String, AdListener>();
    /**
     * Keyed by step config and passed to every waterfall, so a step's adapter is made on its first
     * load and reused by later loads.
     */
    private final Map<app.config.model.AdConfig, BaseAdAdapter> adapters = new HashMap<app.config.model.AdConfig, BaseAdAdapter>();
    private boolean showingAd;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads the placements that the config marks for preloading. */
    public void preload() {
        ConfigManager config = ConfigManager.getInstance(context);
        for (String key : config.getPlacementKeys()) {
            if (config.getAdItem(key).isPreload()) {
                // No listener or request is passed, so those stored earlier for the key stay in
                // place.
                load(key, null, null);
            }
        }
    }

    public void loadAd(String key, AdConfig adConfig, AdListener listener) {
        load(key, adConfig, listener);
    }

    public void loadInterstitial(String key, AdListener listener) {
        load(key, null, listener);
    }

    /** The listener hears when the key's ad is loaded: at once when it is loaded already. */
    private void load(String key, AdConfig adConfig, AdListener listener) {
        // A null listener or request keeps the one stored before rather than clearing it.
        if (listener != null) {
            listeners.put(key, listener);
        }
        if (adConfig != null) {
            requests.put(key, adConfig);
        }
        AdCreative creative = loaded.get(key);
        // A stored creative counts only while its adapter reports its format ready; then no new
        // waterfall starts.
        if (isReady(creative)) {
            if (listener != null) {
                listener.onAdLoaded(key, creative.getFormat(), creative.getAdapter().getNetwork());
            }
            return;
        }
        AdWaterfall running = waterfalls.get(key);
        // A load still in flight is not restarted; the listener stored above hears when it
        // finishes.
        if (running != null && running.isLoading()) {
            return;
        }
        AdItem item = ConfigManager.getInstance(context).getAdItem(key);
        if (item == null) {
            Logger.warn(TAG, "no placement for " + key);
            return;
        }
        // A null request becomes an empty one in AdWaterfall, giving size 1000 and count 1.
        AdWaterfall waterfall = new AdWaterfall(context, key, item, requests.get(key), adapters, new Receiver(key));
        // Replacing the entry makes any older waterfall for the key stale, and Receiver.isCurrent
        // then drops its results.
        waterfalls.put(key, waterfall);
        waterfall.start();
    }

    private static boolean isReady(AdCreative creative) {
        if (creative == null) {
            return false;
        }
        BaseAdAdapter adapter = creative.getAdapter();
        String format = creative.getFormat();
        // Any format other than these three is checked as a banner.
        if ("interstitial".equals(format)) {
            return adapter.isInterstitialReady();
        } else if ("rewarded".equals(format)) {
            return adapter.isRewardedVideoReady();
        } else if ("native".equals(format)) {
            return adapter.isNativeReady();
        }
        return adapter.isBannerReady();
    }

    public boolean isAdLoaded(String key) {
        return isReady(loaded.get(key));
    }

    /** Shows the key's loaded banner or native ad (laid out with the request's template) in the container. */
    public void showAd(String key, ViewGroup container) {
        AdCreative creative = loaded.get(key);
        if (!isReady(creative)) {
            Logger.debug(TAG, "nothing to show for " + key);
            return;
        }
        if ("native".equals(creative.getFormat())) {
            AdConfig request = requests.get(key);
            // With no request the template is DEFAULT_SIZE, 1000. Layout id 0 leaves the renderer
            // to resolve the template.
            int template = request != null ? request.getSize(AdSource.SECONDARY) : AdConfig.DEFAULT_SIZE;
            creative.getAdapter().showNative(container, new AdConfiguration(0, template));
        } else {
            creative.getAdapter().showBanner(container);
        }
    }

    public boolean hasInterstitial(String key) {
        AdCreative creative = loaded.get(key);
        return creative != null && "interstitial".equals(creative.getFormat()) && isReady(creative);
    }

    public boolean canShowInterstitial(String key) {
        return !showingAd && hasInterstitial(key);
    }

    public void showInterstitial(String key) {
        // showingAd is raised only when the adapter reports the show succeeded; the base adapter
        // always answers false.
        if (hasInterstitial(key) && loaded.get(key).getAdapter().showInterstitial()) {
            showingAd = true;
        }
    }

    /** True from an interstitial's show until it closes. */
    public boolean isShowingAd() {
        return showingAd;
    }

    private class Receiver implements AdWaterfall.Listener {

        private final String key;

        Receiver(String key) {
            this.key = key;
        }

        /**
         * Identity check against the waterfall now stored for the key.
         */
        private boolean isCurrent(AdWaterfall waterfall) {
            return waterfalls.get(key) == waterfall;
        }

        @Override
        public void onLoadFinished(AdWaterfall waterfall, app.ads.chain.AdSource source) {
            AdCreative creative = source.getAdResponse();
            if (!isCurrent(waterfall)) {
                return;
            }
            // A source with no creative leaves the stored creative in place, and the listener is
            // not told.
            if (creative == null) {
                Logger.info(TAG, key + ": no ad (" + waterfall.getState() + ")");
                return;
            }
            loaded.put(key, creative);
            AdListener listener = listeners.get(key);
            if (listener != null) {
                // The source's name is reported here, whereas the ready-at-once path in load
                // reports the adapter's network.
                listener.onAdLoaded(key, creative.getFormat(), source.getSourceName());
            }
        }

        @Override
        public void onLoadTimeout(String placementId, long elapsedMillis, long timeoutMillis) {
            // Marks the key's current waterfall. Once it is TIMEOUT, markState ignores every later
            // state, so it stays not loading and the next load starts afresh.
            AdWaterfall waterfall = waterfalls.get(key);
            if (waterfall != null) {
                waterfall.markState(false, AdWaterfall.WaterfallState.TIMEOUT);
            }
            Logger.warn(TAG, key + " (" + placementId + ") timed out after " + elapsedMillis + " of " + timeoutMillis + " ms");
            // Elapsed milliseconds are cast to int for the report index.
            EventDispatcher.getInstance().reportWithIndex(context, "timeout_" + key, (int) elapsedMillis);
        }

        @Override
        public void onAdClosed(AdWaterfall waterfall, app.ads.chain.AdSource source) {
            // A close from any key and any format lowers the flag.
            showingAd = false;
            AdListener listener = listeners.get(key);
            AdCreative creative = source.getAdResponse();
            if (listener != null && creative != null) {
                listener.onAdClosed(key, creative.getFormat(), source.getSourceName());
            }
        }
    }
}
