/*
 * Implementation behind Va that wires ads, reporting, rating, sharing, feedback mail and
 * translation into a host app recognised by activity class names. init registers
 * InterstitialLifecycleCallbacks, which preloads interstitials when certain host activities are
 * created and counts launches of the main activity. The callbacks show an interstitial on return
 * to the main activity from the welcome, zoomed-text or settings screen, and inject share, rate
 * and privacy rows into the host's settings screen. The static currentActivityName is shared state
 * written by those callbacks to detect such transitions. Ad placements are keyed by string tags
 * that must match between load and show.
 */
package com.veltania.tradapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.api.AdConfig;
import app.ads.api.AdManager;
import app.ads.api.AdSource;
import app.core.SdkFacade;
import app.core.dialog.RateDialog;

import com.veltania.tradapter.act.TROverActivity;
import app.log.Logger;
import com.veltania.tradapter.report.Reporter;
import com.veltania.tradapter.translate.TranslateCore;

public class Vb {

    /**
     * Same flow as Settings.sendFeedback but starting from any Context; a non-Activity context
     * without FLAG_ACTIVITY_NEW_TASK can make startActivity throw, which the catch swallows.
     */
    private static void sendFeedback(Context context) {
        Reporter.getInstance(context).logEvent("click_feedback");
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            String emails[] = {"support@mail.example"};
            i.putExtra(Intent.EXTRA_EMAIL, emails);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, buildFeedbackText(context));

            context.startActivity(Intent.createChooser(i, "Email"));
        } catch (Exception e) {
        }
    }

    /**
     * The rate dialog of showRateAppDialog: feedback mails, rate opens the store and records that
     * the user rated, cancel does nothing.
     */
    static class RateAppDialogListener implements RateDialog.Listener {

        final Context context;

        RateAppDialogListener(Context context) {
            this.context = context;
        }

        @Override
        public void onFeedback() {
            sendFeedback(context);
        }

        @Override
        public void onRate() {
            enterMarket(context);
            // Setting the rated flag after opening the store makes showRateAppDialog stop offering
            // the dialog from then on.
            PrefUtils.putBoolean(context, "pref_user_rated", true);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * The rate dialog of the rows injected into the host's settings screen.
     */
    static class SettingsRateDialogListener extends RateAppDialogListener {

        /**
         * Reuses the base behaviour with the click listener's activity, so rating from the
         * injected rows also sets the rated flag.
         */
        SettingsRateDialogListener(SettingsClickListener listener) {
            super(listener.activity);
        }
    }

    /**
     * Only the main_activity_finish tag has an effect, opening the over activity; other tags are
     * only logged.
     */
    public static void call(Context context, String tag) {

        Logger.debug("translate", "call tag : " + tag);

        if (TextUtils.equals("main_activity_finish", tag)) {
            openOverActivity(context);
        }
    }

    /**
     * Returns the runtime class name, which callers compare with fully qualified host activity
     * names.
     */
    private static String getActivityName(Activity activity) {
        try {
            return activity.getClass().getName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the store app's market scheme first and, if that throws, for example when no activity
     * handles it, falls back to the web listing. NEW_TASK is added for non-Activity contexts,
     * which cannot start activities without it. A failure of both attempts is ignored.
     */
    public static void enterMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e2) {

            }
        }


    }

    /**
     * Web listing address built from the package name; share uses it as the link in its text.
     */
    public static String getAppDetailUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Delegates to TranslateCore, passing sl, content and tl through unchanged.
     */
    public static String getQueryUrl(String sl, String content, String tl) {
        return TranslateCore.buildQueryUrl(sl, content, tl);
    }

    public static String getString(Context context, String tag) {
        return SdkFacade.getValue(context, tag);
    }

    /**
     * Lifecycle callbacks are registered only when the context is the Application, so
     * interstitials and settings injection depend on init being called with it. After that, the
     * reporter is initialised, then the SDK, then ads are preloaded.
     */
    public static void init(Context context) {
        if (context instanceof Application) {
            try {
                ((Application) context).registerActivityLifecycleCallbacks(new InterstitialLifecycleCallbacks());
            } catch (Exception e) {
            } catch (Error e) {
            }

        }

        // report
        Reporter.getInstance(context).init();
        // init sdk
        SdkFacade.init(context);

        // ads pre load
        AdManager.getInstance(context).preload();
    }

    public static boolean isAdLoaded(Context context, String tag) {
        return AdManager.getInstance(context).isAdLoaded(tag);
    }

    /**
     * Each load attaches a fresh InterstitialListener, which reloads the same tag after every
     * close, so a shown interstitial is replaced.
     */
    public static void loadInterstitial(Context context, String tag) {
        AdManager.getInstance(context).loadInterstitial(tag, new InterstitialListener(context));
    }

    public static void report(Context context, String eventId) {
        Logger.debug("translate", "report key : " + eventId);
        Reporter.getInstance(context).logEvent(eventId);
    }

    /**
     * The share text is a string resource formatted with the store address and handed to the SDK
     * with no title.
     */
    public static void share(Context context) {
        String detailUrl = getAppDetailUrl(context);
        String content = context.getResources().getString(R.string.rpa_share_desc, detailUrl);
        SdkFacade.shareText(context, null, content);
    }

    /**
     * Each recognised tag loads its own placement config with a listener that shows the ad in this
     * container once loaded; unknown tags are only logged. The tag doubles as the ad key, so
     * isAdLoaded must be queried with the same string.
     */
    public static void showAdView(ViewGroup container, String tag) {
        Logger.debug("translate", "tag : " + tag);

        if ("splash_view".equals(tag)) {
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.setSize(AdSource.PRIMARY, 1004);
            builder.setCount(AdSource.PRIMARY, 2);
            AdConfig adConfig = builder.build();
            AdManager.getInstance(container.getContext()).loadAd("splash_view", adConfig, new SplashViewAdListener(container));
        } else if ("main_bottom".equals(tag)) {
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.setSize(AdSource.PRIMARY, 1000);
            AdConfig adConfig = builder.build();
            AdManager.getInstance(container.getContext()).loadAd("main_bottom", adConfig, new MainBottomAdListener(container));
        } else if ("zoom_bottom".equals(tag)) {
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.setSize(AdSource.PRIMARY, 1000);
            AdConfig adConfig = builder.build();
            AdManager.getInstance(container.getContext()).loadAd("zoom_bottom", adConfig, new ZoomBottomAdListener(container));
        }
    }

    /**
     * Shows only when the ad manager reports the tag can be shown, so calling it with nothing
     * loaded does nothing.
     */
    public static void showInterstitial(Activity activity, String tag) {

        Logger.debug("translate", "");

        if (AdManager.getInstance(activity).canShowInterstitial(tag)) {
            AdManager.getInstance(activity).showInterstitial(tag);
        }
    }


    /**
     * Ignores the context and returns a fixed address, so the privacy rows in Settings are shown.
     */
    public static String getPrivacyPolicy(Context context) {
        return "https://policy.example/privacy";
    }

    /**
     * Opens the policy with a view intent; if no app handles it, the failure is only logged.
     */
    public static void showPrivacyPolicy(Context context) {
        Logger.info("translate", "show privacy policy");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPrivacyPolicy(context)));
        try {

            context.startActivity(intent);

        } catch (Exception e) {
            Logger.warn("translate", "Do not find the browser module");
        }
    }

    /**
     * Returns true only when a dialog was actually requested. It returns false when the SDK value
     * disable_rate is "true", an ad is showing, the user already rated, or the context is not an
     * Activity. The launch count is logged but not used as a condition.
     */
    public static boolean showRateAppDialog(Context context, String tag) {

        String disableRate = SdkFacade.getValue(context, "disable_rate");
        if (TextUtils.equals("true", disableRate)) {
            return false;
        }

        if (AdManager.getInstance(context).isShowingAd()) {
            return false;
        }

        boolean success = false;

        Logger.info("translate", "tag : " + tag + " , times : " + PrefUtils.getLong(context, "pref_app_launch_times", 0));

        if (!PrefUtils.getBoolean(context, "pref_user_rated")) {
            if (context instanceof Activity) {
                success = true;
                SdkFacade.showDialog(context, new RateAppDialogListener(context));
            }
        }

        return success;

    }

    public static void startNotificationListener(Context context) {
        SdkFacade.initWithDefaults(context);
    }

    /**
     * Returns a status code ("200" or "422") followed by the two result parts.
     */
    public static String[] translateResult(String from, String to, String content) {
        // A source of "**" is mapped to auto before calling the translator; any other value passes
        // through.
        String origin = from;
        if (TextUtils.equals("**", from)) {
            origin = "auto";
        }

        TranslateCore core = new TranslateCore();
        String[] result = core.translate(origin, to, content);
        Logger.info("translate", "result : " + result);

        // A null result, fewer than two parts or an empty second part counts as failure: {"hola",
        // ""} yields {"422", "", ""}, while {"hola", "hello"} yields {"200", "hola", "hello"}.
        if (null == result || result.length < 2 || TextUtils.isEmpty(result[1])) {
            return new String[]{"422", "", ""};
        } else {
            return new String[]{"200", result[0], result[1]};
        }
    }

    /**
     * Class name of the last resumed activity whose class differed from the one before; null until
     * the first resume. Written in onActivityResumed, which compares it with the newly resumed
     * activity.
     */
    private static String currentActivityName;

    static String getCurrentActivityName() {
        return currentActivityName;
    }


    /**
     * Same body layout as Settings.buildFeedbackText, but resources come from the given Context.
     */
    private static String buildFeedbackText(Context context) {

        String buildinfo = "";

        String appver = PrefUtils.getAppVersionName(context);

        String phoneModel = android.os.Build.MODEL;
        String androidVersion = android.os.Build.VERSION.RELEASE;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int wpx = metrics.widthPixels;
        int hpx = metrics.heightPixels;

        String div = "----Please write your feedback above this line----\n\n";
        String space = "\n\n\n\n";
        String sysinfo = "System info";
        String appinfo = "(App " + appver + ", Model " + phoneModel + ", OS " + androidVersion + ", Screen " + wpx + "x" + hpx + ")\n\n";
        buildinfo += space + div + sysinfo + appinfo;

        return buildinfo;
    }

    /**
     * Hooks every activity of the process to drive interstitial loading and showing, launch
     * counting, reporting and settings injection, all keyed on host activity class names.
     */
    static class InterstitialLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // Interstitials are preloaded when the screen before their show point is created:
            // open_interstitial with the welcome screen, back_main with the zoomed-text or
            // settings screen.
            if ("com.translate.allinone.Welcome".equals(getActivityName(activity))) {
                loadInterstitial(activity, "open_interstitial");
            } else if ("com.translate.allinone.ZoomedText".equals(getActivityName(activity))
                    || "com.translate.allinone.SettingsActivity".equals(getActivityName(activity))) {
                loadInterstitial(activity, "back_main");
            }

            if ("com.translate.allinone.MainActivity".equals(getActivityName(activity))) {
                try {
                    // Increments the launch counter each time the main activity is created,
                    // including recreation after a configuration change; failures are ignored.
                    PrefUtils.putLong(activity, "pref_app_launch_times", PrefUtils.getLong(activity, "pref_app_launch_times", 0) + 1);
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume is reported before the same-class check below, so the reporter also
            // sees repeated resumes of one activity.
            Reporter.getInstance(activity).onResume(activity);

            String currentName = getActivityName(activity);

            // Resuming the same class again is not a transition, so everything below is skipped,
            // including settings injection.
            if (TextUtils.equals(currentName, getCurrentActivityName())) {
                return;
            }

            // Transitions are inferred from the previous and current names: welcome to main shows
            // open_interstitial; zoomed-text or settings to main shows back_main, matching the
            // tags preloaded in onActivityCreated.
            if (TextUtils.equals(getCurrentActivityName(), "com.translate.allinone.Welcome")
                    && TextUtils.equals(currentName, "com.translate.allinone.MainActivity")) {
                showInterstitial(activity, "open_interstitial");
            } else if ((TextUtils.equals(getCurrentActivityName(), "com.translate.allinone.ZoomedText")
                    || TextUtils.equals(getCurrentActivityName(), "com.translate.allinone.SettingsActivity"))
                    && TextUtils.equals(currentName, "com.translate.allinone.MainActivity")) {
                showInterstitial(activity, "back_main");
            }


            // Updated only after the transition check, which needs the previous name.
            currentActivityName = getActivityName(activity);

            // attachSettingsView returns early when rows are already present, so a repeat visit
            // does not add them twice.
            if ("com.translate.allinone.SettingsActivity".equals(getActivityName(activity))) {
                attachSettingsView(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pauses are reported for every activity, pairing with the resume report above.
            Reporter.getInstance(activity).onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

    /**
     * Starts the over activity only when either interstitial is available. NEW_TASK is always set
     * so a non-Activity context works, and the transition animation is suppressed when an Activity
     * is the caller. Start failures are ignored.
     */
    private static void openOverActivity(Context context) {
        if (AdManager.getInstance(context).hasInterstitial("open_interstitial") || AdManager.getInstance(context).hasInterstitial("back_main")) {
            try {
                Intent in = new Intent(context, TROverActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);

                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Click handler for the injected settings rows. Unlike Settings, it has no more-apps row, and
     * any exception from a row's action is logged rather than thrown into the host.
     */
    static class SettingsClickListener implements View.OnClickListener {

        Activity activity;

        public SettingsClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {

            try {
                if (view.getId() == R.id.rpa_privacy_policy) {
                    Reporter.getInstance(activity).logEvent("click_privacypolicy");
                    showPrivacyPolicy(activity);
                } else if (view.getId() == R.id.rpa_rateus) {
                    SdkFacade.showDialog(activity, new SettingsRateDialogListener(this));
                } else if (view.getId() == R.id.rpa_share) {
                    share(activity);
                }
            } catch (Exception e) {
                Logger.error("translate", "error : " + e, e);
            }


        }

    }

    /**
     * Finds the host's other_settings container by resource name at runtime, because its id does
     * not come from this module's R. Each missing piece is logged and ends the call, and a view
     * that is not a FrameLayout fails the cast and is logged by the catch. A container that
     * already has children counts as done, which prevents duplicate rows on each resume. The
     * inflated rows fill the container and share one click listener.
     */
    private static void attachSettingsView(Activity activity) {
        try {
            if (activity == null) {
                Logger.info("translate", "activity == null");
                return;
            }

            // getIdentifier returns 0 when no such id exists, hence the <= 0 check.
            int identifier = activity.getResources().getIdentifier("other_settings", "id", activity.getPackageName());
            if (identifier <= 0) {
                Logger.info("translate", "id == null");
                return;
            }
            FrameLayout container = activity.findViewById(identifier);
            if (container == null) {
                Logger.info("translate", "container == null");
                return;
            }
            if (container.getChildCount() > 0) {
                // added
                return;
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.rpa_extends_settings, null);
            if (view == null) {
                Logger.info("translate", "view == null");
                return;
            }

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            SettingsClickListener listener = new SettingsClickListener(activity);

            view.findViewById(R.id.rpa_share).setOnClickListener(listener);
            view.findViewById(R.id.rpa_rateus).setOnClickListener(listener);
            view.findViewById(R.id.rpa_privacy_policy).setOnClickListener(listener);
        } catch (Exception e) {
            Logger.error("translate", "error : " + e, e);
        }
    }

}
