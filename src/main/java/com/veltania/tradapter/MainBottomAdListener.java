/*
 * Shows a loaded ad in the container given at construction; Vb.showAdView creates one per
 * main_bottom request, so each load is shown in the view that asked for it.
 */
package com.veltania.tradapter;

import android.view.ViewGroup;

import app.ads.api.AdManager;
import app.ads.api.listener.AdListener;

final class MainBottomAdListener extends AdListener {

	final ViewGroup container;

	MainBottomAdListener(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void onAdLoaded(String key, String adName, String adPlatform) {
		AdManager.getInstance(container.getContext()).showAd(key, container);
	}
}
