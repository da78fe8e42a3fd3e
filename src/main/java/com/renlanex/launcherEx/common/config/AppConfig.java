/*
 * Reads the ad switch and ad key from resources on every call; nothing is cached.
 */
package com.renlanex.launcherEx.common.config;

import android.content.Context;

import com.renlanex.launcherEx.R;

/**
 * The app's settings, from its resources.
 */
public final class AppConfig {

	public static boolean isAdEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.ad_enabled);
	}

	public static String getAdAppKey(Context context) {
		return context.getString(R.string.ad_app_key);
	}
}
