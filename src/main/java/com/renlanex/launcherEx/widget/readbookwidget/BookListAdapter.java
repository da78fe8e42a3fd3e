/*
 * Labels each book by its name. Items must be ReadBookData, or getLabel throws ClassCastException.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;

import com.renlanex.launcherEx.network.Data.ReadBookData;

import java.util.List;

/**
 * The books of the chosen type.
 */
class BookListAdapter extends ReadBookAdapter {

	BookListAdapter(Context context, List books, ItemCallback callback) {
		super(context, books, callback);
	}

	@Override
	String getLabel(Object item) {
		return ((ReadBookData) item).getBookname();
	}
}
