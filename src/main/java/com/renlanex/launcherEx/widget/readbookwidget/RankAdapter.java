/*
 * Labels the ranked books by name exactly as BookListAdapter does; only the type differs.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;

import java.util.List;

/**
 * The ranked books, shown as the book list shows its books.
 */
final class RankAdapter extends BookListAdapter {

	RankAdapter(Context context, List books, ItemCallback callback) {
		super(context, books, callback);
	}
}
