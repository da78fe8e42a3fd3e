/*
 * Runs each request on a new thread and posts the result to the main looper, so callbacks always
 * run on the main thread. A non-null answer goes to onSuccess. No answer, or an exception thrown
 * by onSuccess itself, goes to onFailure.
 */
package com.renlanex.launcherEx.util;

import android.os.Handler;
import android.os.Looper;

import com.renlanex.net.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests off the main thread, with the answer on the main thread.
 */
public final class HttpUtils {

	/**
	 * Gets a request's answer; an answer that it can't take goes to onFailure.
	 */
	public interface Callback {
		/**
		 * May throw, and HttpUtils then calls onFailure, so changes made here before the throw
		 * have already happened when onFailure runs.
		 */
		void onSuccess(String answer) throws Exception;

		void onFailure();
	}

	/**
	 * GETs the address, or POSTs the body when there is one. A bad or empty
	 * address, a failed connection or an answer other than 200 ends in onFailure.
	 */
	public static void request(final String url, final HttpRequest body, final Callback callback) {
		// Bound to the main looper explicitly, so request can be called from any thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each time out after 10 s and end in onFailure.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (body != null) {
						// Turning on output makes HttpURLConnection send POST instead of GET.
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body.getBody().getBytes("UTF-8"));
						out.close();
					}
					// Any other status leaves answer null. A 200 with an empty body gives "",
					// which still goes to onSuccess.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0;) {
							bytes.write(buffer, 0, n);
						}
						in.close();
						answer = bytes.toString("UTF-8");
					}
				} catch (Exception e) {
				}
				final String result = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (result != null) {
								callback.onSuccess(result);
								return;
							}
						} catch (Exception e) {
						}
						callback.onFailure();
					}
				});
			}
		}).start();
	}
}
