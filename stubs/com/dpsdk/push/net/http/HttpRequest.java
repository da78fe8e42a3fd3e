package com.dpsdk.push.net.http;

import android.content.Context;
import android.net.Uri;

import com.dpsdk.push.callback.DpCallback;
import com.dpsdk.push.data.GlobalData;

/**
 * Stand-in for the push SDK's request: the address with the app key and device,
 * the parameters it posts, and the callback that gets the answer.
 */
public class HttpRequest {
    String url;
    String params;
    DpCallback callback;

    public void init(Context context, String url, String appKey, String params) {
        this.url = url + "&appkey=" + Uri.encode(appKey) + "&info=" + Uri.encode(GlobalData.info);
        this.params = params;
    }

    public void setCallback(DpCallback callback) {
        this.callback = callback;
    }
}
