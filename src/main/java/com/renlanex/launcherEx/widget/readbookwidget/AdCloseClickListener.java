/*
 * Hides the ad when its close icon is tapped, clearing adShown as well so the flag and the
 * container's visibility agree.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

/**
 * The close icon hides the ad, which then counts as not shown.
 */
final class AdCloseClickListener implements View.OnClickListener {
	private final ReadBookWidgetView view;

	AdCloseClickListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.adShown = false;
		view.adContainer.setVisibility(View.GONE);
	}
}
