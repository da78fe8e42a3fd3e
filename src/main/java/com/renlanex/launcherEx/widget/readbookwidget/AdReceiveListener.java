/*
 * Keeps adShown and the ad container's visibility together. A received ad sets the flag and shows
 * the container, and a failed one clears both, which also hides an earlier ad.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.hFQytice.b.AdBanner;

/**
 * Keeps whether an ad is shown; the ad container shows only with one.
 */
final class AdReceiveListener implements AdBanner.AdListener {
	private final ReadBookWidgetView view;

	AdReceiveListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onReceiveAd(AdBanner banner) {
		view.adShown = true;
		view.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailedToReceiveAd(AdBanner banner) {
		view.adShown = false;
		view.adContainer.setVisibility(View.GONE);
	}
}
