/*
 * Handles the answer to the recommend request: it parses the answer with the holder, then saves
 * the result into the cache, whose broadcast makes the widget reload. A failure swaps the loading
 * view for the retry view.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.renlanex.launcherEx.network.holder.RecommendHolder;
import com.renlanex.launcherEx.util.HttpUtils;

/**
 * The recommended books: kept in the cache as recommend_book, which the widget then reloads;
 * on failure, the retry view shows.
 */
final class RecommendLoadCallback implements HttpUtils.Callback {
	private final ReadBookWidgetView view;
	private final RecommendHolder holder;

	RecommendLoadCallback(ReadBookWidgetView view, RecommendHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String answer) throws Exception {
		// The views are not touched on success; they change only when the ACTION_UPDATE_RECOMMEND
		// broadcast reloads the cache. A parse exception is thrown on to the HttpUtils caller.
		ReadBookCacheStore.save(view.getContext(), "recommend_book", holder.parse(answer),
				ReadBookWidgetView.ACTION_UPDATE_RECOMMEND);
	}

	@Override
	public void onFailure() {
		view.loadingView.setVisibility(View.GONE);
		view.retryView.setVisibility(View.VISIBLE);
	}
}
