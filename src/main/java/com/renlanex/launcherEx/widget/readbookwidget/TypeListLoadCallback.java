/*
 * Handles the answer to the type list request: parse it, save it into the cache under
 * book_type_list, and let the ACTION_UPDATE_TYPE broadcast make the widget reload its type list. A
 * failure shows the retry view.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.renlanex.launcherEx.network.holder.TypeListHolder;
import com.renlanex.launcherEx.util.HttpUtils;

/**
 * The book types: kept in the cache as book_type_list, which the widget then reloads;
 * on failure, the retry view shows.
 */
final class TypeListLoadCallback implements HttpUtils.Callback {
	private final ReadBookWidgetView view;
	private final TypeListHolder holder;

	TypeListLoadCallback(ReadBookWidgetView view, TypeListHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String answer) throws Exception {
		// The type adapter is not updated here; it changes only when the broadcast reloads the
		// cache. A parse exception is thrown on to the caller.
		ReadBookCacheStore.save(view.getContext(), "book_type_list", holder.parse(answer),
				ReadBookWidgetView.ACTION_UPDATE_TYPE);
	}

	@Override
	public void onFailure() {
		view.loadingView.setVisibility(View.GONE);
		view.retryView.setVisibility(View.VISIBLE);
	}
}
