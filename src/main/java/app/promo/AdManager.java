/*
 * Serves in-house promotional ads through the BaseAdAdapter contract, for both interstitial and
 * native placements. A load picks a random eligible entry from ConfigManager, requests its two
 * image URLs from ImageLoader and, 200 ms later, posts an AdReadyTask for it. Readiness and
 * display both depend on the shared pendingAd field. Showing an interstitial starts an activity
 * carrying the ad and registers AdActionReceiver, so the activity can report back through the
 * static send broadcast methods. Rendering a native ad binds it into a view through
 * AdViewRenderer. Both display paths clear pendingAd, so one pending ad is displayed at most once.
 */
package app.promo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ads.base.AdAdapterListener;
import app.ads.base.BaseAdAdapter;
import app.ads.chain.AdConfiguration;
import app.config.ConfigManager;
import app.image.ImageLoader;
import app.log.Logger;
import app.core.util.AppUtils;
import app.storage.LocalStore;
import com.earch.sunny.StringCipher;
import com.earch.sunny.picfg.AdParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdManager extends BaseAdAdapter {

    /**
     * Bound to the main looper, so the delayed ready task runs on the main thread whatever thread
     * called load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdViewRenderer viewRenderer = new AdViewRenderer();
    /**
     * Ad awaiting display; package-private. Set to null after each show or render so that it is
     * used only once.
     */
    AdParams pendingAd = null;
    /**
     * Last non-null layout passed to renderAd; a later call with a null layout reuses it.
     */
    private AdConfiguration layoutConfig = null;
    /**
     * A single receiver instance per manager, so register and unregister always refer to the same
     * object.
     */
    private BroadcastReceiver actionReceiver = new AdActionReceiver(this);

    /**
     * Unregisters first, so repeated shows keep at most one registration of the receiver;
     * registration failures are swallowed.
     */
    private void registerActionReceiver() {
        unregisterActionReceiver();

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(getReadyAction(context));
            filter.addAction(getClosedAction(context));
            filter.addAction(getStartAction(context));
            filter.addAction(getFailedAction(context));

            // The filter covers all four actions built from the package name, and the receiver
            // compares against the same builder methods, so the names match.
            context.registerReceiver(actionReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Package-private so the receiver can call it. Unregistering a receiver that is not registered
     * throws IllegalArgumentException, which is ignored here, so repeated calls are harmless.
     */
    final void unregisterActionReceiver() {
        try {
            context.unregisterReceiver(actionReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing while pendingAd is null. Otherwise it uses a stored intent for the ad screen,
     * or builds an explicit one from a resolved class name, attaches the ad and its placement,
     * network and unit id, and starts it.
     */
    private void launchAdActivity() {
        try {
            if (pendingAd != null) {
                Intent intent = LocalStore.findIntent(
                        context,
                        context.getPackageName() + StringCipher.decode("")
                );

                // Fallback when no stored intent exists: the component class is resolved against
                // the application context.
                if (intent == null) {
                    intent = new Intent();
                    ComponentName cn = new ComponentName(
                            context,
                            LocalStore.resolveClassName(
                                    getAppContext(),
                                    getAppContext().getPackageName() + StringCipher.decode("")
                            )
                    );

                    intent.setComponent(cn);
                }

                intent.putExtra(StringCipher.decode(""), pendingAd);
                intent.putExtra(StringCipher.decode(""), getPlacement());
                intent.putExtra(StringCipher.decode(""), getNetwork());
                intent.putExtra(StringCipher.decode(""), getUnitId());

                // Needed because context need not be an Activity, and starting an activity from a
                // non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

                // Shown is reported as soon as startActivity returns, not when the screen actually
                // becomes visible.
                onShown();

                //Start action listening
                registerActionReceiver();

                // Notify
                if (getListener() != null) {
                    getListener().onAdShown();
                }
            }
        } catch (Exception e) {
            // If startActivity throws, the shown callback and receiver registration are skipped,
            // because the exception jumps straight here and is only logged.
            Logger.error(
                    StringCipher.decode(""),
                    StringCipher.decode("") + e);
        }
    }

    /**
     * Returns true only if an ad was pending. pendingAd is cleared after the launch attempt
     * whether or not it succeeded, so a failed launch still uses up the ad.
     */
    @Override
    public boolean showInterstitial() {
        trackEvent(StringCipher.decode(""));

        if (pendingAd != null) {
            launchAdActivity();
            pendingAd = null;
            return true;
        }
        return false;
    }

    @Override
    protected AdAdapterListener getRenderer() {
        return viewRenderer;
    }

    @Override
    public String getNetwork() {
        return StringCipher.decode("");
    }

    /**
     * Order of checks: a missing config aborts; a network mismatch is only logged and loading
     * continues; an already pending ad reports loaded again without a new pick; a throttled
     * request fails with code 3; no eligible entry fails with code 4.
     */
    @Override
    public void loadInterstitial() {
        //Check ad mechanic
        if (adConfig == null) {
            Logger.error(
                    StringCipher.decode(""),
                    StringCipher.decode("")
            );
            return;
        }

        if (!TextUtils.equals(adConfig.getNetwork(), getNetwork())) {
            Logger.error(
                    StringCipher.decode(""),
                    StringCipher.decode("")
            );
        }

        //Check if an ad is already loaded
        if (isInterstitialReady()) {
            Logger.debug(
                    StringCipher.decode(""),
                    StringCipher.decode("") + getPlacement() + StringCipher.decode("") + getNetwork() + StringCipher.decode("") + getUnitId()
            );
            notifyLoaded(true);
            return;
        }

        //Check if requested too often
        if (isRequestTooFrequent()) {
            Logger.debug(
                    StringCipher.decode(""),
                    StringCipher.decode("") + getPlacement() + StringCipher.decode("") + getNetwork() + StringCipher.decode("") + getUnitId()
            );
            if (getListener() != null) {
                getListener().onInterstitialLoadFailed(3);
            }
            return;
        }

        //Find next ad
        AdParams ad = pickRandomAd(
                ConfigManager
                        .getInstance(context)
                        .getEntries()
        );

        // The loading state is set before the delayed task is posted, so it covers the 200 ms
        // wait.
        if (isValidAd(ad)) {
            setLoadState(true, STATE_LOADING);

            trackEvent(StringCipher.decode(""));

            // Title is used as the icon URL and id as the banner URL, the same fields
            // AdViewRenderer later loads into the icon and banner views.
            preloadIcon(ad.getTitle());

            preloadBanner(ad.getId());

            // The ready task runs 200 ms after the image requests are issued.
            if (mainHandler != null) {
                mainHandler.postDelayed(
                        new AdReadyTask(this, ad),
                        200
                );
            }
        } else {
            reportError(StringCipher.decode(""));

            if (getListener() != null) {
                getListener().onInterstitialLoadFailed(4);
            }
        }
    }

    /**
     * Mirrors loadInterstitial step for step but reports failures through onNativeLoadFailed.
     * Readiness uses the same pendingAd, so one pending ad serves either format.
     */
    @Override
    public void loadNativeAd(AdConfiguration config) {
        //Check ad mechanic
        if (adConfig == null) {
            Logger.error(
                    StringCipher.decode(""),
                    StringCipher.decode("")
            );
            return;
        }

        if (!TextUtils.equals(adConfig.getNetwork(), getNetwork())) {
            Logger.error(
                    StringCipher.decode(""),
                    StringCipher.decode("")
            );
        }

        //Check if an ad is already loaded
        if (isNativeReady()) {
            Logger.debug(
                    StringCipher.decode(""),
                    StringCipher.decode("") + getPlacement() + StringCipher.decode("") + getNetwork() + StringCipher.decode("") + getUnitId()
            );
            notifyLoaded(true);
            return;
        }

        //Check if requested too often
        if (isRequestTooFrequent()) {
            Logger.debug(
                    StringCipher.decode(""),
                    StringCipher.decode("") + getPlacement() + StringCipher.decode("") + getNetwork() + StringCipher.decode("") + getUnitId()
            );
            if (getListener() != null) {
                getListener().onNativeLoadFailed(3);
            }
            return;
        }

        //Find next ad
        AdParams ad = pickRandomAd(
                ConfigManager
                        .getInstance(context)
                        .getEntries()
        );

        if (isValidAd(ad)) {
            setLoadState(true, STATE_LOADING);

            trackEvent(StringCipher.decode(""));

            preloadIcon(ad.getTitle());

            preloadBanner(ad.getId());

            if (mainHandler != null) {
                mainHandler.postDelayed(
                        new AdReadyTask(this, ad),
                        200
                );
            }
        } else {
            reportError(StringCipher.decode(""));

            if (getListener() != null) {
                getListener().onNativeLoadFailed(4);
            }
        }
    }

    /**
     * Both readiness checks test the same shared pendingAd with isValidAd.
     */
    @Override
    public boolean isNativeReady() {
        return isValidAd(pendingAd);
    }

    @Override
    public boolean isInterstitialReady() {
        return isValidAd(pendingAd);
    }

    /**
     * With nothing pending, only the layout is stored. Otherwise it binds pendingAd with a new
     * click listener, notifies, and clears pendingAd, so a second render without a new load draws
     * nothing.
     */
    @Override
    public void renderAd(ViewGroup adView, AdConfiguration adLayout) {
        trackEvent(StringCipher.decode(""));

        // Keep the latest layout configuration
        if (adLayout != null) {
            layoutConfig = adLayout;
        }

        // Render an ad
        if (pendingAd != null) {
            // Rendering ad details
            viewRenderer.setClickListener(new AdClickListener(pendingAd));
            // The click listener holds its own reference to the ad, so clicks still refer to this
            // ad after pendingAd is cleared below.
            viewRenderer.bindAd(layoutConfig, adView, adConfig, pendingAd);

            //Notify
            if (getListener() != null) {
                getListener().onAdRendered();
            }

            pendingAd = null;
            onRendered();
        }
    }

    private void preloadIcon(String url) {
        ImageLoader.getInstance(context).load(url, null, null);
    }

    private void preloadBanner(String url) {
        ImageLoader.getInstance(context).load(url, null, null);
    }

    /**
     * Keeps entries that pass isValidAd, for which AppUtils.isInstalled is false for their
     * getImageUrl value, and that satisfy the isEnabled test, then picks one uniformly. Example:
     * three entries, one invalid and one installed, leave one candidate, which is always returned.
     * A null or empty list, or no candidates, gives null.
     */
    private AdParams pickRandomAd(List<AdParams> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<AdParams> candidates = new ArrayList<AdParams>();
        for (AdParams entry : list) {
            if (isValidAd(entry)
                    && !AppUtils.isInstalled(context, entry.getImageUrl())) {
                if (!entry.isEnabled()) {
                    candidates.add(entry);
                }
            }
        }

        if (!candidates.isEmpty()) {
            // A new Random seeded with the current time is made on each call; nextInt(size)
            // returns an index from 0 to size-1.
            return candidates.get(new Random(System.currentTimeMillis()).nextInt(candidates.size()));
        }

        return null;
    }

    /**
     * All six fields must be non-empty; an ad missing any one is neither picked nor counted as
     * ready.
     */
    private boolean isValidAd(AdParams ad) {
        if (ad == null) {
            return false;
        }

        return !TextUtils.isEmpty(ad.getId())
                && !TextUtils.isEmpty(ad.getTitle())
                && !TextUtils.isEmpty(ad.getSource())
                && !TextUtils.isEmpty(ad.getImageUrl())
                && !TextUtils.isEmpty(ad.getPackageName())
                && !TextUtils.isEmpty(ad.getType());
    }

    /**
     * Each sender limits the broadcast to this app's package, so only receivers in the same app
     * get it; exceptions are swallowed.
     */
    public static void sendStartBroadcast(Context context) {
        try {
            context.sendBroadcast(new Intent(getStartAction(context))
                    .setPackage(context.getPackageName()));
        } catch (Exception ignored) {
        }
    }

    public static void sendReadyBroadcast(Context context) {
        try {
            context.sendBroadcast(new Intent(getReadyAction(context))
                    .setPackage(context.getPackageName()));
        } catch (Exception ignored) {
        }
    }

    public static void sendFailedBroadcast(Context context) {
        try {
            context.sendBroadcast(new Intent(getFailedAction(context))
                    .setPackage(context.getPackageName()));
        } catch (Exception ignored) {
        }
    }

    public static void sendClosedBroadcast(Context context) {
        try {
            context.sendBroadcast(new Intent(getClosedAction(context))
                    .setPackage(context.getPackageName()));
        } catch (Exception ignored) {
        }
    }

    /**
     * Each action name is the package name plus a fixed suffix of its own; with a null context a
     * separate fixed name is returned instead.
     */
    static String getStartAction(Context context) {
        if (context == null) {
            return StringCipher.decode("");
        }

        return context.getPackageName() + StringCipher.decode("");
    }

    static String getReadyAction(Context context) {
        if (context == null) {
            return StringCipher.decode("");
        }

        return context.getPackageName() + StringCipher.decode("");
    }

    static String getFailedAction(Context context) {
        if (context == null) {
            return StringCipher.decode("");
        }

        return context.getPackageName() + StringCipher.decode("");
    }

    static String getClosedAction(Context context) {
        if (context == null) {
            return StringCipher.decode("");
        }

        return context.getPackageName() + StringCipher.decode("");
    }

    /**
     * Inner class so that it can report clicks to the owning manager; bound to one ad when
     * created.
     */
    public class AdClickListener implements View.OnClickListener {

        private AdParams ad;

        public AdClickListener(AdParams ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View view) {
            if (ad != null) {
                // getDescription is used as the link. When it is empty, a link is built from a
                // fixed prefix plus getImageUrl.
                String link = ad.getDescription();
                if (TextUtils.isEmpty(link)) {
                    link = StringCipher.decode("") + ad.getImageUrl();
                }

                Intent intent = new Intent(
                        StringCipher.decode(""),
                        Uri.parse(link));

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A failed start, such as no app able to handle the link, is only logged, and the
                // click is still reported below.
                try {
                    view
                            .getContext()
                            .startActivity(intent);
                } catch (Exception e) {
                    Logger.warn(
                            StringCipher.decode(""),
                            StringCipher.decode("") + e
                    );
                }

                // Notifying about 'click'
                onClicked();

                if (getListener() != null) {
                    getListener().onAdClicked();
                }
            }
        }
    }
}
