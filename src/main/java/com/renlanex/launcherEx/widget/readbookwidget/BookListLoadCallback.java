/*
 * Handles the book-list answer. The parsed books are saved as "book_list" with
 * ReadBookWidgetView.ACTION_UPDATE_LIST. On failure the loading view is hidden and the retry view
 * is shown.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.renlanex.launcherEx.network.holder.BookListHolder;
import com.renlanex.launcherEx.util.HttpUtils;

/**
 * The book list: kept in the cache as book_list, which the widget then reloads;
 * on failure, the retry view shows.
 */
final class BookListLoadCallback implements HttpUtils.Callback {
	private final ReadBookWidgetView view;
	private final BookListHolder holder;

	BookListLoadCallback(ReadBookWidgetView view, BookListHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String answer) throws Exception {
		// Hidden before parsing. If parse throws, HttpUtils calls onFailure, which shows the retry
		// view again.
		view.retryView.setVisibility(View.GONE);
		ReadBookCacheStore.save(view.getContext(), "book_list", holder.parse(answer).getContent(),
				ReadBookWidgetView.ACTION_UPDATE_LIST);
	}

	@Override
	public void onFailure() {
		view.loadingView.setVisibility(View.GONE);
		view.retryView.setVisibility(View.VISIBLE);
	}
}
