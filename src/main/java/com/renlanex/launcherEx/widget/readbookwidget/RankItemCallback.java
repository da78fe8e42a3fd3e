/*
 * Handles a book picked from the ranking; all of its behavior is inherited from
 * RecommendItemCallback.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

/**
 * A book picked from the ranking is shown, as one from the gallery is.
 */
final class RankItemCallback extends RecommendItemCallback {

	RankItemCallback(ReadBookWidgetView view) {
		super(view);
	}
}
