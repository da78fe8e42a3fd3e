/*
 * Forwards every broadcast it gets to its widget, passing the action so that loadCachedData can
 * pick which cached part to reload.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A part of the cache changed: the widget reloads that part.
 */
final class ReadBookUpdateReceiver extends BroadcastReceiver {
	private final ReadBookWidgetView view;

	ReadBookUpdateReceiver(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.loadCachedData(intent.getAction());
	}
}
