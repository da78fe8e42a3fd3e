/*
 * Handles the monthly-status answer. On success the loading and error views are hidden and the
 * alipay button shows only while the month is unpaid. On failure the error view shows.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;

import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.network.holder.MonthlyHolder;
import com.renlanex.launcherEx.util.HttpUtils;

/**
 * The monthly payment status: the pay button shows only while the month is
 * unpaid; on failure, p_fail shows.
 */
final class MonthlyPaymentCallback implements HttpUtils.Callback {
	private final ReadBookWidgetView view;
	private final MonthlyHolder holder;

	MonthlyPaymentCallback(ReadBookWidgetView view, MonthlyHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String answer) throws Exception {
		// Parsed first, so a bad answer throws before any view changes and HttpUtils turns it into
		// onFailure.
		boolean paid = holder.parse(answer);
		view.paymentLoadingView.setVisibility(View.GONE);
		view.errorView.setVisibility(View.GONE);
		view.findViewById(R.id.alipay).setVisibility(paid ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onFailure() {
		view.paymentLoadingView.setVisibility(View.GONE);
		view.errorView.setVisibility(View.VISIBLE);
	}
}
