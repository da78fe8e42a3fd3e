package com.dpsdk.push.callback;

/**
 * Stand-in for the push SDK's callback (com.dpsdk.push is not served anywhere):
 * what a request's answer, or its failure, is handed to on the main thread.
 */
public interface DpCallback {

    void onSuccess(String result);

    void onFailure();
}
