/*
 * Gates and schedules push work for the host app through one singleton. receiveDpMessage checks
 * the requested permissions, configures Sdk, resets the daily counters and, when the interval and
 * daily quota allow, requests app info with an AppInfoCallback. saveInfo stores the server's
 * quota, interval and time window. All counters, timestamps and flags live in SharedPrefs under
 * the name "d", so every method reads or writes that same stored state. Delayed work goes through
 * the one Handler, either as message 1 or as a posted DelayedDpTask.
 */
package com.dallaRia.p;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;

import com.dpsdk.push.callback.DpCallback;
import com.dpsdk.push.core.Sdk;
import com.dpsdk.push.core.config.Config;
import com.dpsdk.push.data.GlobalData;
import com.dpsdk.push.net.api.ServerUrls;
import com.dpsdk.push.net.http.HttpClient;
import com.dpsdk.push.net.http.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外的接口
 *
 */
public class Manager {
    /**
     * Lazily created instance returned by getInit; nothing synchronizes its creation.
     */
    private static Manager manager;
    /**
     * The single queue for all delayed push work, used by both frontDp and sendNotifi.
     */
    private Handler handle = new MessageHandler(this);
    /**
     * Assigned only inside receiveDpMessage after the permission check passes, so it stays null
     * until then.
     */
    Context context;

    /**
     * 每天重置推送计数和记录
     */
    private void compareCurrentData(Context context) {
        Calendar curCalendar = Calendar.getInstance();
        // Today's 07:00 in seconds is the same value for every call on one calendar day. For
        // example, calls at 06:00 and 09:00 both yield it, so the reset fires on the first call of
        // each day, not at 07:00.
        curCalendar.set(Calendar.HOUR_OF_DAY, 7);
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        long resetTime = curCalendar.getTimeInMillis() / 1000;
        // Any mismatch, including the default 0 on first run, zeroes the day's count, empties the
        // open, download and install lists and re-enables clicking.
        if (resetTime != SharedPrefs.getCurrentTime(context, "d", 0l)) {
            SharedPrefs.setCurrentTime(context, "d", resetTime);
            SharedPrefs.setDpCount(context, "d", 0);
            SharedPrefs.clearList(context, "d", "already_open_list");
            SharedPrefs.clearList(context, "d", "already_download_list");
            SharedPrefs.clearList(context, "d", "already_install_list");
            SharedPrefs.setDpClick(context, "d", true);
        }
        curCalendar.clear();
    }

    /**
     * 由后台通知(广播)过来 通知程序前台推送
     */
    final synchronized void frontDp(Context context, DpCallback callback) {
        // The stored interval is in seconds (default 60), so 60 becomes 60000 ms. It travels as
        // arg1 of message 1 with the callback as obj, and the message is sent at once.
        int delayMsg = SharedPrefs.getDpTime(context, "d", 60) * 1000;
        handle.sendMessage(handle.obtainMessage(1, delayMsg, 0, callback));
    }

    public static Manager getInit() {
        // Not thread-safe: two threads racing here could each build an instance.
        if (manager == null) {
            manager = new Manager();
        }
        return manager;
    }

    /**
     * 根据当天的时间(HH:mm)，转成毫秒；不合格式时为 0
     */
    public static long getTimeByString(String time) {
        Date datestart;
        Date date = null;
        try {
            long curentTime = System.currentTimeMillis();
            Date curentdate = new Date(curentTime);
            // Today's date is joined to the given HH:mm text. For example, "08:30" yields today's
            // 08:30 local time in milliseconds, while unparseable text leaves date null and
            // returns 0.
            SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime_tmp_string = sformat.format(curentdate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            datestart = dateFormat.parse(currentTime_tmp_string + " " + time);
            date = new Date(datestart.getTime());
        } catch (ParseException e) {
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * 判断权限
     */
    private boolean judge(final Context context) {
        // Starts true so that a failed package lookup still lets the push flow run.
        boolean isRunAd = true ; 
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            ArrayList<String> titles = new ArrayList<String>();
            // requestedPermissions is null when the manifest requests none; titles then stays
            // empty and judgeIn fails on INTERNET.
            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    titles.add(permissions[i]);
                }
            }
            isRunAd = judgeIn(titles) ; 
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            isRunAd = true ; 
        }
        return isRunAd ; 
    }

    /**
     * Checks six manifest-requested permissions in a fixed order and logs only the first one
     * missing. It returns true only when all six are present; it checks requests, not runtime
     * grants.
     */
    private boolean judgeIn(ArrayList<String> titles) {
        boolean isRun = false ; 
        if (!titles.contains("android.permission.INTERNET")) {
            Log.e("Error", "缺少 android.permission.INTERNET");
        } else if (!titles.contains("android.permission.READ_PHONE_STATE")) {
            Log.e("Error", "缺少android.permission.READ_PHONE_STATE");
        } else if (!titles.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            Log.e("Error", "缺少 android.permission.ACCESS_COARSE_LOCATION");
        } else if (!titles.contains("android.permission.ACCESS_WIFI_STATE")) {
            Log.e("Error", "缺少 android.permission.ACCESS_WIFI_STATE");
        } else if (!titles.contains("android.permission.ACCESS_NETWORK_STATE")) {
            Log.e("Error", "缺少 android.permission.ACCESS_NETWORK_STATE");
        } else if (!titles.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            Log.e("Error", "缺少 android.permission.WRITE_EXTERNAL_STORAGE");
        }else{
            isRun = true ; 
        }
        return isRun ; 
    }

    /**
     * 由后台 通知了 程序 可以 发送通知 启动应用
     */
    final synchronized void sendNotifi(Context context, DpCallback callback, long time) {
        // time is the delay in milliseconds before DelayedDpTask runs on the handler.
        handle.postDelayed(new DelayedDpTask(this, context, callback), time);
    }

    private void updateLastDpTime(Context context) {
        // Dividing and then multiplying by 1000 truncates to whole seconds, for example 1234567
        // becomes 1234000.
        SharedPrefs.setLastDpTime(context, "d", (System.currentTimeMillis() / 1000) * 1000);
    }

    /**
     * Queues an asynchronous request; a JSONException while building the parameters silently drops
     * it.
     */
    public void getAppInfo(Context context, String appKey) {
        try {
            HttpClient client = HttpClient.getInstance();
            HttpRequest request = new HttpRequest();
            request.init(context, ServerUrls.getAppInfoUrl(), appKey,
                    SharedPrefs.getRequestParams(context).toString());
            request.setCallback(new AppInfoCallback(this, context));
            client.addRequest(request);
        } catch (JSONException e) {
        }
    }

    public void receiveDpMessage(final Context context, final String appKey, String version, String publishid) {
        // Overload that both opens the push flow and sends the launch broadcast.
        receiveDpMessage(context, appKey, version, publishid, true, true);
    }

    /**
     * 调用该方法 就 能 同步后台 获取推送的信息内容
     *
     * @param context    上下文
     * @param appId      应用的 appkey
     * @param version    版本信息
     * @param publishid  渠道编号
     * @param isOpenDp   是否调用推送服务
     * @param isSendFlag 是否发送广播通知应用启动
     */
    public synchronized void receiveDpMessage(final Context context, final String appId, String version, String publishid,
                                              boolean isOpenDp, boolean isSendFlag) {
        // If judge fails, nothing below runs, not even the broadcast or the first-user request.
        if (judge(context)) {
            SharedPrefs.putSecureString(context, "FILE_D", "app_key", appId, "<PREFS_KEY>");
            Config.debug = false;
            Sdk.setServerUrl("https://tj.analytics.example/index.php?");
            Sdk.setMode(context, 1);
            Sdk.init(context);
            /*
             * 重置全局变量
			 */
            compareCurrentData(context);
            this.context = context;
            GlobalData.info = SharedPrefs.getDeviceInfo(context).getValue();
            SharedPrefs.putSecureString(context, "FILE_D", "mangogchannelid", publishid, "<PREFS_KEY>");
            SharedPrefs.putSecureString(context, "FILE_D", "mangogversion", version, "<PREFS_KEY>");
            long lastTime = SharedPrefs.getLastDpTime(context, "d", 0l);
            int spaceTime = SharedPrefs.getDpTime(context, "d", 60);
            // Needs more than one interval since the last request. For example, a last time of
            // 1000000 ms and an interval of 60 s require now > 1060000. It also needs either the
            // open flag or canDp equal to 1.
            if (isOpenDp && System.currentTimeMillis() > lastTime + spaceTime * 1000 && (SharedPrefs.isOpenDp(context, "d", true) || 1 == SharedPrefs.
                    getCanDp(context, "d", 0))) {
                int dpCount = SharedPrefs.getDpCount(context, "d", 0);
                int dpCountAll = SharedPrefs.getDpCountAll(context, "d", 2);
                // Requires a positive network status and fewer requests today than the daily cap
                // (default 2).
                if (SharedPrefs.getNetworkStatus(this.context) > 0 && dpCount < dpCountAll) {
                    // The timestamp is stamped before sending, so even a failed request blocks
                    // another one for a full interval.
                    updateLastDpTime(this.context);
                    getAppInfo(context, appId);
                }
            }
			/*
			 * 程序每次启动 因为 后台 需要 记录该项启动并且反馈给后台
			 */
            if (isSendFlag) {
                Intent intent = new Intent();
                // The action is the host package name, and the app key rides along as the "appkey"
                // extra.
                intent.setAction(context.getPackageName());
                intent.putExtra("appkey", appId);
                context.sendBroadcast(intent);
                // The start flag records 0 when the broadcast was sent and 1 when it was skipped.
                SharedPrefs.setAppStartFlag(context, "d", 0);
            } else {
                SharedPrefs.setAppStartFlag(context, "d", 1);
            }
            String isFirstFlag = "d";
            // The flag defaults to true, and this method never sets it to false. The first-user
            // request therefore repeats on every call while the stored flag stays true.
            boolean isFirst = SharedPrefs.getSecureBoolean(context, "FILE_D", new StringBuilder(isFirstFlag).append("_first_user").toString(), true, "<PREFS_KEY>");
            if (isFirst) {
                HttpClient client = HttpClient.getInstance();
                String deviceInfo = SharedPrefs.getFirstUserParams(context, appId, "4.2").toString();
                HttpRequest request = new HttpRequest();
                request.init(this.context, ServerUrls.getFirstUserUrl(), appId, deviceInfo);
                request.setCallback(new FirstUserCallback(this, context));
                client.addRequest(request);
            }
        }
    }

    /**
     * Keys are "push" plus a suffix ("pushsectiondate", "pushnum", "pushinterval",
     * "pushbackground", "pushfront"), while "firsttime" and "allpush" are unprefixed. Missing keys
     * write their defaults of 2, 60, 60, 0, 0 and 0 over the stored values. Any exception stops
     * the remaining writes silently.
     */
    public synchronized void saveInfo(Context c, JSONObject jsonobject) {
        StringBuffer keyStr = new StringBuffer("push");
        try {
            JSONArray sectionDate = jsonobject.optJSONArray(new StringBuilder(keyStr.toString())
                    .append("sectiondate").toString());
            // The window is stored only when the array has at least two entries; element 0 is the
            // start text and element 1 is the end text.
            if (sectionDate != null && sectionDate.length() > 1) {
                SharedPrefs.setStartTime(c, "d", sectionDate.get(0).toString());
                SharedPrefs.setEndTime(c, "d", sectionDate.get(1).toString());
            }
            SharedPrefs.setDpCountAll(c, "d", jsonobject.optInt(new StringBuilder(keyStr.toString()).append("num").toString(), 2));
            SharedPrefs.setDpTimeBegin(c, "d", jsonobject.optInt("firsttime", 60));
            SharedPrefs.setDpTime(c, "d", jsonobject.optInt(new StringBuilder(keyStr.toString()).append("interval").toString(), 60));
            SharedPrefs.setOpenInBackground(c, "d", jsonobject.optInt(new StringBuilder(keyStr.toString()).append("background").toString(), 0));
            SharedPrefs.setOpenInFront(c, "d", jsonobject.optInt(new StringBuilder(keyStr.toString()).append("front").toString(), 0));
            SharedPrefs.setPushAll(c, "d", jsonobject.optInt("allpush", 0));
        } catch (Exception e) {
        }
    }

}
