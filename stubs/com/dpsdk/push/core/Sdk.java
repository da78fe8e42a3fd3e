package com.dpsdk.push.core;

import android.content.Context;

/**
 * Stand-in for the push SDK's set-up: it keeps the server address that the
 * requests go to; the stand-in has one mode and nothing else to start.
 */
public class Sdk {
    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setMode(Context c, int mode) {
    }

    public static void init(Context c) {
    }
}
