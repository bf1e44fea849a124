package app.ads.api.listener;

/**
 * Hears about the ads of one key: adName is the ad's format, adPlatform the network that filled it.
 */
public abstract class AdListener {

    public void onAdLoaded(String key, String adName, String adPlatform) {
    }

    public void onAdClosed(String key, String adName, String adPlatform) {
    }
}
