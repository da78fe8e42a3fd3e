/*
 * Puts the books of one type straight into the book list adapter without caching them, then hides
 * loading and retry and shows the empty view when the type has no books. A failure shows the retry
 * view.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.renlanex.launcherEx.network.holder.BookListHolder;
import com.renlanex.launcherEx.util.HttpUtils;

import java.util.List;

/**
 * The books of one type show in the book list; on failure, the retry view shows.
 */
final class TypeBooksLoadCallback implements HttpUtils.Callback {
	private final ReadBookWidgetView view;
	private final BookListHolder holder;

	TypeBooksLoadCallback(ReadBookWidgetView view, BookListHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String answer) throws Exception {
		List books = holder.parse(answer).getContent();
		view.bookListAdapter.setData(books);
		view.loadingView.setVisibility(View.GONE);
		view.retryView.setVisibility(View.GONE);
		// With zero books the list is blank, so the empty view takes its place; one or more books
		// hide it again.
		view.emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure() {
		view.loadingView.setVisibility(View.GONE);
		view.retryView.setVisibility(View.VISIBLE);
	}
}
