/*
 * Lists book types by name with the all-types row always in first place. Every setData call
 * rebuilds the list, so callers pass only the server's types, and position 0 is never a real type.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;

import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.network.Data.ReadBookTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The book types, after the type -1 that stands for all books.
 */
final class TypeAdapter extends ReadBookAdapter {

	TypeAdapter(Context context, List types, ItemCallback callback) {
		// super receives the raw list; this setData call then installs the copy with the all-types
		// row, so the row is there from construction on.
		super(context, types, callback);
		setData(types);
	}

	@Override
	public void setData(List types) {
		// A new list is built, so the caller's list is left as it was; an empty list still gives
		// one row, the all-types one.
		List all = new ArrayList();
		all.add(new ReadBookTypeData(context.getString(R.string.read_book_all_types)));
		all.addAll(types);
		super.setData(all);
	}

	ReadBookTypeData getSelectedType() {
		return (ReadBookTypeData) getSelected();
	}

	@Override
	String getLabel(Object item) {
		return ((ReadBookTypeData) item).getBookType();
	}
}
