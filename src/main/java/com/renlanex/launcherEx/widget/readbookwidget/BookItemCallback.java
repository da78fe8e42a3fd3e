/*
 * Handles a book picked from the book list; all of its behavior is inherited from
 * RecommendItemCallback.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

/**
 * A book picked from the book list is shown, as one from the gallery is.
 */
final class BookItemCallback extends RecommendItemCallback {

	BookItemCallback(ReadBookWidgetView view) {
		super(view);
	}
}
