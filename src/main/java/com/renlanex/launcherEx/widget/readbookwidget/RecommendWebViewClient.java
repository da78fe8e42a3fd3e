/*
 * Hides the recommend web view when its main page fails to load; errors for images, scripts and
 * other subresources are ignored, so one broken resource does not hide the page.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The recommend page stays inside the widget; a page that fails to load is hidden.
 */
final class RecommendWebViewClient extends WebViewClient {
	private final ReadBookWidgetView view;

	RecommendWebViewClient(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
		if (request.isForMainFrame())
			view.recommendWebView.setVisibility(WebView.GONE);
	}
}
