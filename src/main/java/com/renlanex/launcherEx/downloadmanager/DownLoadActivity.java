/*
 * Starts a system download from a URL and title passed as extras. startDownload launches this
 * activity, and onCreate either queues the request with DownloadManager or shows download_failed.
 * Either way the activity finishes at once without setting a layout.
 */
package com.renlanex.launcherEx.downloadmanager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.renlanex.launcherEx.R;

/**
 * Hands a download to the system's download manager, or says that it failed.
 */
public class DownLoadActivity extends Activity {

	public static void startDownload(Context context, String url, String title) {
		context.startActivity(new Intent(context, DownLoadActivity.class)
				.putExtra("url", url).putExtra("title", title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// DownloadManager.Request throws IllegalArgumentException for a URI whose scheme is
			// not http or https, and that lands in the catch.
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(getIntent().getStringExtra("url")));
			request.setTitle(getIntent().getStringExtra("title"));
			((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
		}
		// Reached on both paths, so the activity never stays on screen.
		finish();
	}
}
