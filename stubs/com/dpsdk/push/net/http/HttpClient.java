package com.dpsdk.push.net.http;

import android.util.Log;

import com.dpsdk.push.core.config.Config;
import com.renlanex.launcherEx.util.HttpUtils;

/**
 * Stand-in for the push SDK's HTTP client: it hands each request to the app's
 * HttpUtils, which posts it off the main thread and answers on the main thread.
 */
public class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void addRequest(final HttpRequest request) {
        HttpUtils.request(request.url, new com.renlanex.net.http.HttpRequest(request.params), new HttpUtils.Callback() {
            @Override
            public void onSuccess(String answer) {
                if (Config.debug) {
                    Log.d("HttpClient", request.url + " -> " + answer);
                }
                request.callback.onSuccess(answer);
            }

            @Override
            public void onFailure() {
                request.callback.onFailure();
            }
        });
    }
}
