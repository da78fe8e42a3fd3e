package com.dpsdk.push.core;

import android.content.Context;

/**
 * Stand-in for the push SDK's set-up: it keeps the server address that the
 * requests go to, and the mode and context that it is started with.
 */
public class Sdk {
    private static String serverUrl;
    static int mode;
    static Context context;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setMode(Context c, int m) {
        mode = m;
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
