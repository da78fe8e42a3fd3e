/*
 * Shows the book selected in the gallery. The position is stored in recommendAdapter first because
 * getSelectedBook reads it; when nothing is selected, the last book shown stays.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;
import android.widget.AdapterView;

/**
 * The book selected in the gallery is shown.
 */
final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
	private final ReadBookWidgetView view;

	GallerySelectionListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		view.recommendAdapter.setSelectedPosition(position);
		view.showBook(view.recommendAdapter.getSelectedBook());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
