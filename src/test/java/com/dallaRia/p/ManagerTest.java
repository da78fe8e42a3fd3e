/*
 * Drives the push Manager through its entry call and its delayed task against the test push
 * server, and checks the state it leaves in two preference files. d holds the counters, times and
 * server config, while FILE_D holds the values that the app passed in. Posted notifications are
 * read through Robolectric's NotificationManager shadow, and time passes only by idling the main
 * looper.
 */
package com.dallaRia.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renlanex.launcherEx.MainActivity;
import com.renlanex.launcherEx.Support;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK against the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The preference files the Manager writes; Robolectric gives each test empty ones.
	 */
	private final SharedPreferences d = app.getSharedPreferences("d", Context.MODE_PRIVATE);
	private final SharedPreferences fileD = app.getSharedPreferences("FILE_D", Context.MODE_PRIVATE);

	@BeforeClass
	public static void startServers() throws Exception {
		Support.startServers();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void startKeepsValuesReportsOnceAndPushesWithTheServersConfig() throws Exception {
		// The four-argument call stores key, version and channel and then broadcasts a start
		// intent whose action is the package name.
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official");
		assertEquals("launcherEx", fileD.getString("app_key", null));
		assertEquals("official", fileD.getString("mangogchannelid", null));
		assertEquals("1.0", fileD.getString("mangogversion", null));
		Intent start = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getPackageName(), start.getAction());
		assertEquals("launcherEx", start.getStringExtra("appkey"));

		// The server config arrives on a background request; these two values change only once it
		// has been handled.
		Support.waitFor(() -> !fileD.getBoolean("d_first_user", true) && d.contains("start_time"));
		assertFalse(fileD.getBoolean("d_first_user", true));
		assertEquals("23:59", d.getString("end_time", null));
		assertEquals(1, d.getInt("open_in_front", 0));

		assertTrue(notifications().isEmpty());
		// Nothing is posted before the looper has run a minute, so the notification comes from a
		// delayed post; after it runs, dp_count is one and tapping the notification opens
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, notifications().size());
		assertEquals(1, d.getInt("dp_count", 0));
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void missingPermissionStopsEverything() {
		// The package now asks for INTERNET only; with that permission list the call stores
		// nothing and sets no start flag.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
				new String[] {"android.permission.INTERNET"};
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", true, false);
		assertNull(fileD.getString("app_key", null));
		assertFalse(d.contains("app_start_flag"));
	}

	@Test
	public void countersResetOnceADayAndConfigIsAskedOnlyWithinLimits() {
		// On the first call of a day, dp_count goes back to 0, already_open_list is removed and
		// app_start_flag is set.
		d.edit().putInt("dp_count", 2).putString("already_open_list", "x").commit();
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", false, false);
		assertEquals(0, d.getInt("dp_count", -1));
		assertFalse(d.contains("already_open_list"));
		assertEquals(1, d.getInt("app_start_flag", 0));
		d.edit().putInt("dp_count", 1).commit();
		// A second call on the same day leaves dp_count at 1, so the reset happens once a day.
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", false, false);
		assertEquals(1, d.getInt("dp_count", -1));

		// A last_dp_time ten seconds ago is too recent: the call with the fifth argument true
		// leaves it as it was.
		long recent = System.currentTimeMillis() - 10000;
		d.edit().putLong("last_dp_time", recent).commit();
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", true, false);
		assertEquals(recent, d.getLong("last_dp_time", 0));

		// Two minutes ago with dp_count 2 still changes nothing, so the count blocks the request
		// even when enough time has passed.
		long old = System.currentTimeMillis() - 120000;
		d.edit().putLong("last_dp_time", old).putInt("dp_count", 2).commit();
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", true, false);
		assertEquals(old, d.getLong("last_dp_time", 0));

		d.edit().putInt("dp_count", 1).commit();
		// With dp_count 1 but no active network the time stays unchanged as well, so a request
		// needs time, count and network together.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Manager.getInit().receiveDpMessage(app, "launcherEx", "1.0", "official", true, false);
		assertEquals(old, d.getLong("last_dp_time", 0));
	}

	@Test
	public void pushPostsOnlyInsideTheWindowAndBelowTheLimit() throws Exception {
		Manager manager = Manager.getInit();
		// A window from 00:00 to 00:00 holds no time of day, so the task posts nothing.
		manager.saveInfo(app, new JSONObject("{\"pushsectiondate\":[\"00:00\",\"00:00\"],\"pushnum\":1}"));
		new DelayedDpTask(manager, app, null).run();
		assertTrue(notifications().isEmpty());

		// With the window set to the whole day and pushnum 1, the first run posts and the second
		// stops at the limit, leaving one notification and dp_count 1.
		manager.saveInfo(app, new JSONObject("{\"pushsectiondate\":[\"00:00\",\"23:59\"],\"pushnum\":1}"));
		new DelayedDpTask(manager, app, null).run();
		new DelayedDpTask(manager, app, null).run();
		assertEquals(1, notifications().size());
		assertEquals(1, d.getInt("dp_count", 0));
	}

	@Test
	public void timeByStringIsThatTimeTodayAndZeroForOtherText() {
		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.HOUR_OF_DAY, 8);
		expected.set(Calendar.MINUTE, 30);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		// "08:30" becomes today's 8:30 with zero seconds and milliseconds; text without the colon
		// form, such as "8.30", gives 0.
		assertEquals(expected.getTimeInMillis(), Manager.getTimeByString("08:30"));
		assertEquals(0, Manager.getTimeByString("8.30"));
	}
}
