/*
 * Keeps the push settings and counters in private SharedPreferences files, each under a fixed key
 * in the file the caller names. It also builds the JSON request parameters from stored values and
 * the device. Getters return the caller's default when a key is missing. Setters write through
 * commit, so the value is on disk when they return. A key must always be written and read as the
 * same type, because reading an int key as a long or boolean throws ClassCastException.
 */
package com.dallaRia.p;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送的本地存储：每个值存在调用者给出的文件（如 "d"、"FILE_D"）里，
 * 键就是调用者给出的键。
 */
final class SharedPrefs {

    /**
     * Android returns the same cached instance for the same file name, so fetching it on every
     * call is cheap.
     */
    private static SharedPreferences prefs(Context c, String file) {
        return c.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void putInt(Context c, String file, String key, int value) {
        // commit writes synchronously on the calling thread, unlike apply.
        prefs(c, file).edit().putInt(key, value).commit();
    }

    private static void putLong(Context c, String file, String key, long value) {
        prefs(c, file).edit().putLong(key, value).commit();
    }

    private static void putString(Context c, String file, String key, String value) {
        prefs(c, file).edit().putString(key, value).commit();
    }

    static long getCurrentTime(Context c, String file, long def) {
        return prefs(c, file).getLong("current_time", def);
    }

    static void setCurrentTime(Context c, String file, long value) {
        putLong(c, file, "current_time", value);
    }

    static int getDpCount(Context c, String file, int def) {
        return prefs(c, file).getInt("dp_count", def);
    }

    static void setDpCount(Context c, String file, int value) {
        putInt(c, file, "dp_count", value);
    }

    /**
     * Removes the key entirely, so the next read returns the caller's default rather than an old
     * value.
     */
    static void clearList(Context c, String file, String key) {
        prefs(c, file).edit().remove(key).commit();
    }

    static void setDpClick(Context c, String file, boolean value) {
        prefs(c, file).edit().putBoolean("dp_click", value).commit();
    }

    static int getDpTime(Context c, String file, int def) {
        return prefs(c, file).getInt("dp_time", def);
    }

    static void setDpTime(Context c, String file, int value) {
        putInt(c, file, "dp_time", value);
    }

    static long getLastDpTime(Context c, String file, long def) {
        return prefs(c, file).getLong("last_dp_time", def);
    }

    static void setLastDpTime(Context c, String file, long value) {
        putLong(c, file, "last_dp_time", value);
    }

    /**
     * 安全存储：值按调用者给出的键保存，secret 只是调用者的密钥名。
     */
    static void putSecureString(Context c, String file, String key, String value, String secret) {
        putString(c, file, key, value);
    }

    static String getSecureString(Context c, String file, String key, String def, String secret) {
        return prefs(c, file).getString(key, def);
    }

    static void putSecureBoolean(Context c, String file, String key, boolean value, String secret) {
        prefs(c, file).edit().putBoolean(key, value).commit();
    }

    static boolean getSecureBoolean(Context c, String file, String key, boolean def, String secret) {
        return prefs(c, file).getBoolean(key, def);
    }

    /**
     * 设备信息：键是设备编号，值是机型和系统版本。
     */
    static Map.Entry<String, String> getDeviceInfo(Context c) {
        // ANDROID_ID is the key. The value joins model and release with ";", so model "X1" on
        // release "13" gives "X1;13".
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new AbstractMap.SimpleEntry<String, String>(id, Build.MODEL + ";" + Build.VERSION.RELEASE);
    }

    /**
     * Reads from file "FILE_D", with "" for any value not yet saved. Only the device id is sent,
     * not the model text, and network is the 0 or 1 from getNetworkStatus.
     */
    static JSONObject getRequestParams(Context c) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("appkey", getSecureString(c, "FILE_D", "app_key", "", "<PREFS_KEY>"));
        params.put("channel", getSecureString(c, "FILE_D", "mangogchannelid", "", "<PREFS_KEY>"));
        params.put("version", getSecureString(c, "FILE_D", "mangogversion", "", "<PREFS_KEY>"));
        params.put("device", getDeviceInfo(c).getKey());
        params.put("network", getNetworkStatus(c));
        return params;
    }

    /**
     * Unlike getRequestParams, this takes the key and version from the caller and also sends the
     * model text. A JSONException is swallowed, keeping whatever fields were put before it.
     */
    static JSONObject getFirstUserParams(Context c, String appKey, String sdkVersion) {
        JSONObject params = new JSONObject();
        Map.Entry<String, String> device = getDeviceInfo(c);
        try {
            params.put("appkey", appKey);
            params.put("sdkversion", sdkVersion);
            params.put("device", device.getKey());
            params.put("info", device.getValue());
        } catch (JSONException e) {
        }
        return params;
    }

    static boolean isOpenDp(Context c, String file, boolean def) {
        return prefs(c, file).getBoolean("open_dp", def);
    }

    static int getCanDp(Context c, String file, int def) {
        return prefs(c, file).getInt("can_dp", def);
    }

    static int getDpCountAll(Context c, String file, int def) {
        // This is the limit DelayedDpTask compares dp_count against, and there its default is 2.
        return prefs(c, file).getInt("dp_count_all", def);
    }

    static void setDpCountAll(Context c, String file, int value) {
        putInt(c, file, "dp_count_all", value);
    }

    /**
     * 网络状态：没有网络时为 0，有网络时为 1。
     */
    static int getNetworkStatus(Context c) {
        // getActiveNetworkInfo is null when there is no default network. That counts as 0, as does
        // a network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    static void setAppStartFlag(Context c, String file, int value) {
        putInt(c, file, "app_start_flag", value);
    }

    /**
     * Kept as text such as "08:30"; DelayedDpTask turns it into a time through
     * Manager.getTimeByString.
     */
    static String getStartTime(Context c, String file, String def) {
        return prefs(c, file).getString("start_time", def);
    }

    static void setStartTime(Context c, String file, String value) {
        putString(c, file, "start_time", value);
    }

    static String getEndTime(Context c, String file, String def) {
        return prefs(c, file).getString("end_time", def);
    }

    static void setEndTime(Context c, String file, String value) {
        putString(c, file, "end_time", value);
    }

    static void setDpTimeBegin(Context c, String file, int value) {
        putInt(c, file, "dp_time_begin", value);
    }

    static void setOpenInBackground(Context c, String file, int value) {
        putInt(c, file, "open_in_background", value);
    }

    static int getOpenInFront(Context c, String file, int def) {
        return prefs(c, file).getInt("open_in_front", def);
    }

    static void setOpenInFront(Context c, String file, int value) {
        putInt(c, file, "open_in_front", value);
    }

    static void setPushAll(Context c, String file, int value) {
        putInt(c, file, "push_all", value);
    }
}
