/*
 * Shows the zoom_bottom ad in the container that Vb.showAdView supplied, once the ad manager
 * reports it loaded, using that container's context.
 */
package com.veltania.tradapter;

import android.view.ViewGroup;

import app.ads.api.AdManager;
import app.ads.api.listener.AdListener;

final class ZoomBottomAdListener extends AdListener {

	final ViewGroup container;

	ZoomBottomAdListener(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void onAdLoaded(String key, String adName, String adPlatform) {
		AdManager.getInstance(container.getContext()).showAd(key, container);
	}
}
