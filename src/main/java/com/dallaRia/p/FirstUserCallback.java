/*
 * Marks the first-use report as done: a successful answer stores false under d_first_user in file
 * "FILE_D", and a failure leaves the flag as it was.
 */
package com.dallaRia.p;

import android.content.Context;

import com.dpsdk.push.callback.DpCallback;

/**
 * 首次使用已上报：d_first_user 置为 false，之后不再上报。
 */
final class FirstUserCallback implements DpCallback {
    private final Context context;

    FirstUserCallback(Manager manager, Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        SharedPrefs.putSecureBoolean(context, "FILE_D", "d_first_user", false, "<PREFS_KEY>");
    }

    @Override
    public void onFailure() {
    }
}
