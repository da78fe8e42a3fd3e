package com.dpsdk.push.data;

/**
 * Stand-in for the push SDK's shared state: the device's description, sent with each request.
 */
public class GlobalData {
    public static String info;
}
