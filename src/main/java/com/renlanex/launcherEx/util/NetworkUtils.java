/*
 * Helpers for Java-serialized objects in the app's private files, for the connection state, and
 * for other installed apps. writeObject stores only objects that implement Serializable.
 */
package com.renlanex.launcherEx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's files, its network and the other apps on the device.
 */
public final class NetworkUtils {

	/**
	 * The object kept in the app's file, or null when there is none that can be read.
	 */
	public static Object readObject(Context context, String fileName) {
		try {
			// A missing file, an unreadable stream and a class that no longer matches all return
			// null.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeObject(Context context, String fileName, Object object) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file, and a failure is dropped
			// without notice.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// The same test as SharedPrefs.getNetworkStatus, returned as a boolean.
		return info != null && info.isConnected();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether this throws NameNotFoundException
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity gives null, and then nothing is started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
