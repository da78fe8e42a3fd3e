package com.hFQytice.b;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner (the service is not rebuilt): a blank
 * view of the asked size that serves no ad, so it tells its listener that none came.
 */
public class AdBanner extends View {

	public interface AdListener {
		void onReceiveAd(AdBanner banner);

		void onFailedToReceiveAd(AdBanner banner);
	}

	public AdBanner(Context context, int width, int height, boolean testMode) {
		super(context);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}

	/** No ad is asked for, so the key goes nowhere. */
	public void setAppKey(String appKey) {
	}

	/** No ad is drawn, so there is nothing to place. */
	public void setGravity(int gravity) {
	}

	public void setRecevieAdListener(final AdListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(AdBanner.this);
			}
		});
	}
}
