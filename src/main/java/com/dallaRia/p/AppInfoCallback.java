/*
 * Handles the answer to a push-configuration request. The JSON text goes to Manager.saveInfo.
 * Then, if the open_in_front flag in preferences file "d" is 1, Manager.frontDp is started and
 * given this same callback.
 */
package com.dallaRia.p;

import android.content.Context;

import com.dpsdk.push.callback.DpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台的推送配置：保存下来，前台推送打开时 (pushfront = 1) 开始前台推送。
 */
final class AppInfoCallback implements DpCallback {
    /**
     * Both are supplied by the creator and are used only in onSuccess.
     */
    private final Manager manager;
    private final Context context;

    AppInfoCallback(Manager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        // Text that is not a JSON object throws here and ends the call, so nothing is saved and
        // frontDp is never reached.
        try {
            manager.saveInfo(context, new JSONObject(result));
        } catch (JSONException e) {
            return;
        }
        // Read only after saveInfo has run. A missing flag reads as 0, which means no front push.
        if (SharedPrefs.getOpenInFront(context, "d", 0) == 1) {
            manager.frontDp(context, this);
        }
    }

    @Override
    public void onFailure() {
    }
}
