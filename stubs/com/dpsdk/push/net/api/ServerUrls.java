package com.dpsdk.push.net.api;

import com.dpsdk.push.core.Sdk;

/**
 * Stand-in for the push SDK's addresses, made from the server address given to Sdk.
 */
public class ServerUrls {

    public static String getAppInfoUrl() {
        return Sdk.getServerUrl() + "m=appinfo";
    }

    public static String getFirstUserUrl() {
        return Sdk.getServerUrl() + "m=firstuser";
    }
}
