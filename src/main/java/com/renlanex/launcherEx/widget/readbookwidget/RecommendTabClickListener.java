/*
 * Switches the widget to tab 0: selectTab sets the tab looks, and this listener shows the
 * recommend panel and hides both lists.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

/**
 * The recommend tab: the recommended books in place of the lists.
 */
final class RecommendTabClickListener implements View.OnClickListener {
	private final ReadBookWidgetView view;

	RecommendTabClickListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.selectTab(0);
		view.recommendPanel.setVisibility(View.VISIBLE);
		view.typeList.setVisibility(View.GONE);
		view.bookList.setVisibility(View.GONE);
	}
}
