/*
 * Shows recommended books by name on top of ReadBookAdapter's selection handling; getSelectedBook
 * casts the selected item, so this adapter must hold only ReadBookData.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;

import com.renlanex.launcherEx.network.Data.ReadBookData;

import java.util.List;

/**
 * The recommended books in the gallery.
 */
final class RecommendAdapter extends ReadBookAdapter {

	RecommendAdapter(Context context, List books, ItemCallback callback) {
		super(context, books, callback);
	}

	ReadBookData getSelectedBook() {
		return (ReadBookData) getSelected();
	}

	@Override
	String getLabel(Object item) {
		return ((ReadBookData) item).getBookname();
	}
}
