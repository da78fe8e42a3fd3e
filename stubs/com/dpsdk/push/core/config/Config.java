package com.dpsdk.push.core.config;

/**
 * Stand-in for the push SDK's settings: with debug on, HttpClient logs each answer.
 */
public class Config {
    public static boolean debug;
}
