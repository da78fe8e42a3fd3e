/*
 * Watches the widget's web view and shows the recommend panel again when the page itself fails to
 * load.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The book's pages stay inside the widget; a page that fails to load brings the
 * recommend panel back.
 */
final class BookWebViewClient extends WebViewClient {
	private final ReadBookWidgetView view;

	BookWebViewClient(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
		// This callback also fires for images and scripts. Only a main-frame error means the page
		// failed, so a broken image leaves the panel hidden.
		if (request.isForMainFrame())
			view.recommendPanel.setVisibility(View.VISIBLE);
	}
}
