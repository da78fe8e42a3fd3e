/*
 * Switches to the list tab: tab 1 is selected, the recommend panel is hidden, and the type list
 * and book list are shown.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

/**
 * The list tab: the book types and the book list in place of the recommended books.
 */
final class ListTabClickListener implements View.OnClickListener {
	private final ReadBookWidgetView view;

	ListTabClickListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.selectTab(1);
		view.recommendPanel.setVisibility(View.GONE);
		view.typeList.setVisibility(View.VISIBLE);
		view.bookList.setVisibility(View.VISIBLE);
	}
}
