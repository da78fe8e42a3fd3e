/*
 * Schedules pushes on the main thread. A message with what 1 carries the delay in arg1 and the
 * callback in obj, and becomes a Manager.sendNotifi call with the manager's own context.
 */
package com.dallaRia.p;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dpsdk.push.callback.DpCallback;

/**
 * 主线程的消息处理：消息 1 (arg1 = 延时毫秒, obj = 回调) 安排一次推送。
 */
final class MessageHandler extends Handler {
    private final Manager manager;

    MessageHandler(Manager manager) {
        // Bound to the main looper, so messages are handled on the main thread whichever thread
        // creates or sends them.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are dropped. obj must be a DpCallback or the cast throws.
        if (msg.what == 1) {
            manager.sendNotifi(manager.context, (DpCallback) msg.obj, msg.arg1);
        }
    }
}
