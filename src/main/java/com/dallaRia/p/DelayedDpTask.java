/*
 * Makes one push attempt, using the time window, sent count and count limit stored in preferences
 * file "d". It posts at most one notification, which opens this app's launch activity. The
 * dp_count value is also the notification id and goes up by one after each post, so posts stop
 * once it reaches dp_count_all. The channel and the notification both use the id "d".
 */
package com.dallaRia.p;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dpsdk.push.callback.DpCallback;

/**
 * 推送本身：在保存的时间段内、当天次数未满时，发一条打开应用的通知并计数；否则什么都不做。
 */
final class DelayedDpTask implements Runnable {
    private final Context context;

    DelayedDpTask(Manager manager, Context context, DpCallback callback) {
        this.context = context;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        int count = SharedPrefs.getDpCount(context, "d", 0);
        // There are three ways to skip: now is before the start, now is after the end, or the
        // count is at its limit. The start and end default to "00:00" and "23:59" and are read
        // through Manager.getTimeByString. The limit defaults to 2, so with nothing saved the runs
        // at count 0 and 1 post and the third returns here.
        if (now < Manager.getTimeByString(SharedPrefs.getStartTime(context, "d", "00:00"))
                || now > Manager.getTimeByString(SharedPrefs.getEndTime(context, "d", "23:59"))
                || count >= SharedPrefs.getDpCountAll(context, "d", 2)) {
            return;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an existing channel id does not create a second channel, so doing this on
        // every run still leaves one channel.
        nm.createNotificationChannel(new NotificationChannel("d", label, NotificationManager.IMPORTANCE_DEFAULT));
        // Using the count as the id gives each post its own id, so a new post does not replace an
        // earlier one that is still showing.
        nm.notify(count, new Notification.Builder(context, "d")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(label)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
        // The count is raised only after a post, so skipped runs never use up the limit.
        SharedPrefs.setDpCount(context, "d", count + 1);
    }
}
