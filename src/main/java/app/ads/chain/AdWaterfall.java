package app.ads.chain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ads.base.BaseAdAdapter;
import app.ads.core.config.model.AdItem;
import app.config.model.AdConfig;
import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;

import java.util.Iterator;
import java.util.Map;

/**
 * Loads one placement through its steps in order. Each step's adapter is made from the step's
 * config on its first load and kept for the later ones; each load hands it a step listener. A
 * failure moves on to the next step after the placement's step delay, the last failure exhausts
 * the placement, and a fill ends it. A timeout is posted at the start and cancelled when the
 * placement settles or ends.
 * <p>
 * The six step kinds, chosen by the placement's strategy, else by its format (AdItem):
 * <ul>
 * <li>banner (BannerStepListener): banner and native, one step after another;</li>
 * <li>any (AnyStepListener), strategy "any": steps of mixed formats, any failure moves on;</li>
 * <li>settle (SettleStepListener), strategy "settle": the first loaded or ready ad settles the
 * placement; rewarded failures, and interstitial errors before it settles, move on;</li>
 * <li>rewarded (RewardedStepListener): rewarded, one step after another;</li>
 * <li>fill (FillStepListener), strategy "fill": each prepared ad fills one of the count that the
 * request's AdConfig gives, and loading goes on until it is filled; interstitial failures, and
 * rewarded errors before it is filled, move on;</li>
 * <li>interstitial (InterstitialStepListener): interstitial, one step after another.</li>
 * </ul>
 */
public class AdWaterfall {

    private static final String TAG = "AdWaterfall";

    public enum WaterfallState {
        IDLE, LOADING, FILLED, EXHAUSTED, FINISHED, TIMEOUT
    }

    /** The ad manager's side of one placement load. */
    public interface Listener {
        /** The filled step, or a {@link NullAdSource} when the placement ends without an ad. */
        void onLoadFinished(AdWaterfall waterfall, AdSource source);

        void onLoadTimeout(String placementId, long elapsedMillis, long timeoutMillis);

        void onAdClosed(AdWaterfall waterfall, AdSource source);
    }

    final AdItem adItem;
    final Listener listener;

    private final Context context;
    private final String key;
    private final app.ads.api.AdConfig request;
    private final Map<AdConfig, BaseAdAdapter> adapters;
    private final AdRequestInfo requestInfo = new AdRequestInfo(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeoutTask timeoutTask = new TimeoutTask(this);

    private WaterfallState state = WaterfallState.IDLE;
    private boolean settled;
    private boolean ended;
    private int filled;
    private Iterator current;
    private long startedAt;

    /** The adapters map holds each step's adapter from one load of the placement to the next. */
    public AdWaterfall(Context context, String key, AdItem adItem, app.ads.api.AdConfig request,
                       Map<AdConfig, BaseAdAdapter> adapters, Listener listener) {
        this.context = context;
        this.adapters = adapters;
        this.key = key;
        this.adItem = adItem;
        this.request = request != null ? request : new app.ads.api.AdConfig.Builder().build();
        this.listener = listener;
    }

    public WaterfallState getState() {
        return state;
    }

    public boolean isLoading() {
        return state == WaterfallState.LOADING;
    }

    /** Starts with the first step of the kind that the placement's strategy or format names. */
    public void start() {
        Iterator steps = adItem.getSteps().iterator();
        startedAt = SystemClock.elapsedRealtime();
        markState(true, WaterfallState.LOADING);
        handler.postDelayed(timeoutTask, getTimeoutMillis());
        String strategy = adItem.getStrategy();
        String format = adItem.getFormat();
        if ("any".equals(strategy)) {
            startAnyStep(steps);
        } else if ("settle".equals(strategy)) {
            startSettleStep(steps);
        } else if ("fill".equals(strategy)) {
            startFillStep(steps);
        } else if ("interstitial".equals(format)) {
            startInterstitialStep(steps);
        } else if ("rewarded".equals(format)) {
            startRewardedStep(steps);
        } else {
            startBannerStep(steps);
        }
    }

    void startBannerStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new BannerStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void startAnyStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new AnyStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void startSettleStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new SettleStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void startRewardedStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new RewardedStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void startFillStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new FillStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void startInterstitialStep(Iterator steps) {
        AdConfig step = next(steps);
        if (step != null) {
            load(step, new InterstitialStepListener(this, key, step.getNetwork(), step.getAdUnitId(), step.getFormat(), requestInfo, steps));
        }
    }

    void advanceBanner(Iterator steps, long delay) {
        advance(new BannerStepTask(this, steps), delay);
    }

    void advanceAny(Iterator steps, long delay) {
        advance(new AnyStepTask(this, steps), delay);
    }

    void advanceSettle(Iterator steps, long delay) {
        advance(new SettleStepTask(this, steps), delay);
    }

    void advanceRewarded(Iterator steps, long delay) {
        advance(new RewardedStepTask(this, steps), delay);
    }

    void advanceFill(Iterator steps, long delay) {
        advance(new FillStepTask(this, steps), delay);
    }

    void advanceInterstitial(Iterator steps, long delay) {
        advance(new InterstitialStepTask(this, steps), delay);
    }

    private void advance(Runnable task, long delay) {
        if (state == WaterfallState.LOADING) {
            handler.postDelayed(task, delay);
        }
    }

    /** The next step while the placement loads; with none left the placement is exhausted. */
    private AdConfig next(Iterator steps) {
        if (state != WaterfallState.LOADING) {
            return null;
        }
        if (!steps.hasNext()) {
            markState(false, WaterfallState.EXHAUSTED);
            endWithoutAd();
            return null;
        }
        current = steps;
        return (AdConfig) steps.next();
    }

    /** Makes the step's adapter on its first load, hands it the listener and loads the step's format. */
    private void load(AdConfig step, AdLoadCallback callback) {
        String format = step.getFormat();
        BaseAdAdapter adapter = adapters.get(step);
        if (adapter == null) {
            try {
                adapter = (BaseAdAdapter) Class.forName(step.getAdapter()).newInstance();
            } catch (Exception e) {
                Logger.error(TAG, key + ": no adapter " + step.getAdapter() + ": " + e);
                if ("interstitial".equals(format)) {
                    callback.onInterstitialFailed(0);
                } else if ("rewarded".equals(format)) {
                    callback.onRewardedVideoFailed(0);
                } else {
                    callback.onAdFailed(0);
                }
                return;
            }
            adapter.initialize(context, step);
            adapters.put(step, adapter);
        }
        adapter.setListener(callback);
        Logger.debug(TAG, key + ": step " + step.getNetwork() + " " + format);
        if ("interstitial".equals(format)) {
            adapter.loadInterstitial();
        } else if ("rewarded".equals(format)) {
            adapter.loadRewardedVideo();
        } else if ("native".equals(format)) {
            adapter.loadNative(new AdConfiguration(0, request.getSize(app.ads.api.AdSource.SECONDARY)));
        } else {
            adapter.loadBanner(request.getSize(app.ads.api.AdSource.PRIMARY));
        }
    }

    /** Sets the state, unless the placement has timed out; a state that is not loading cancels the timeout. */
    public void markState(boolean loading, WaterfallState state) {
        if (this.state == WaterfallState.TIMEOUT) {
            return;
        }
        this.state = state;
        if (!loading) {
            cancelTimeout();
        }
    }

    boolean isSettled() {
        return settled;
    }

    void settle() {
        settled = true;
        cancelTimeout();
    }

    /** As many ads as the request's count have filled. */
    boolean isFilled() {
        return filled >= request.getCount(kindOf(adItem.getFormat()));
    }

    /** Goes on to the next step for the ads still missing, or ends with those filled. */
    void fillRemaining() {
        if (current != null && current.hasNext()) {
            advanceFill(current, adItem.getStepDelay());
        } else {
            markState(false, WaterfallState.FILLED);
        }
    }

    long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startedAt;
    }

    long getTimeoutMillis() {
        return adItem.getTimeout();
    }

    void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    private static app.ads.api.AdSource kindOf(String format) {
        return "native".equals(format) ? app.ads.api.AdSource.SECONDARY : app.ads.api.AdSource.PRIMARY;
    }

    private void endWithoutAd() {
        if (!ended && filled == 0) {
            ended = true;
            listener.onLoadFinished(this, new NullAdSource());
        }
    }

    // ---- what AdLoadCallback's base members pass on ----

    public void onStepFilled(AdLoadCallback source) {
        if (state != WaterfallState.LOADING) {
            Logger.debug(TAG, key + ": late fill ignored in state " + state);
            return;
        }
        filled++;
        if (!"fill".equals(adItem.getStrategy()) || isFilled()) {
            markState(false, WaterfallState.FILLED);
        }
        listener.onLoadFinished(this, source);
    }

    /** A failure that no step listener moved on from ends the placement. */
    public void onStepFailed(AdLoadCallback source) {
        if (state == WaterfallState.LOADING) {
            markState(false, WaterfallState.FINISHED);
        }
        if (state != WaterfallState.TIMEOUT) {
            endWithoutAd();
        }
    }

    /** An error ends the placement when its step listener has finished it. */
    public void onStepError(AdLoadCallback source) {
        if (state == WaterfallState.EXHAUSTED || state == WaterfallState.FINISHED) {
            endWithoutAd();
        }
    }

    public void onAdClosed(AdLoadCallback source) {
        listener.onAdClosed(this, source);
    }
}
