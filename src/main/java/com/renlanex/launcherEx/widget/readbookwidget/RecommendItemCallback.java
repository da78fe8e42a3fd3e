/*
 * Passes a clicked gallery item straight to the widget's showBook; an item that is not
 * ReadBookData fails the cast.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import com.renlanex.launcherEx.network.Data.ReadBookData;

/**
 * A book picked from the gallery is shown.
 */
class RecommendItemCallback implements ReadBookAdapter.ItemCallback {
	private final ReadBookWidgetView view;

	RecommendItemCallback(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(Object item) {
		view.showBook((ReadBookData) item);
	}
}
