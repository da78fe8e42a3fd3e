/*
 * Reads the type code of the clicked row and picks one of the widget's two loads.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import com.renlanex.launcherEx.network.Data.ReadBookTypeData;

/**
 * A type picked from the type list loads its books; the type -1 loads the whole list.
 */
final class TypeItemCallback implements ReadBookAdapter.ItemCallback {
	private final ReadBookWidgetView view;

	TypeItemCallback(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(Object item) {
		int type = ((ReadBookTypeData) item).getType();
		// The -1 row is the one TypeAdapter puts first, so position 0 reloads the full list while
		// any other row fetches that type's books.
		if (type == -1)
			view.loadBookList();
		else
			view.loadTypeBooks(type);
	}
}
