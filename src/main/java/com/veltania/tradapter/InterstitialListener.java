/*
 * Ad listener that keeps an interstitial slot filled: when an ad for a key closes, it asks the ad
 * manager to load another for that key and passes itself as the listener again.
 */
package com.veltania.tradapter;

import android.content.Context;

import app.ads.api.AdManager;
import app.ads.api.listener.AdListener;

final class InterstitialListener extends AdListener {

	final Context context;

	InterstitialListener(Context context) {
		this.context = context;
	}

	// Loads the next interstitial for the same key.
	@Override
	public void onAdClosed(String key, String adName, String adPlatform) {
		AdManager.getInstance(context).loadInterstitial(key, this);
	}
}
