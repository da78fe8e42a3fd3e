/*
 * Counts events. Each onEvent logs the id and label and adds one to a counter keyed by the event
 * id in the private "statistics" preferences file.
 */
package com.renlanex.launcherEx.common.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records the app's events: how often each has happened, kept in the app's
 * "statistics" preferences.
 */
public final class StatisticsAgent {
	private final SharedPreferences prefs;

	private StatisticsAgent(Context context) {
		prefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
	}

	/**
	 * Every call makes a new agent, but they all share one preferences file, so counts add up
	 * across instances.
	 */
	public static StatisticsAgent getInstance(Context context) {
		return new StatisticsAgent(context);
	}

	public void onEvent(String eventId, String category, String label, String value) {
		Log.i("StatisticsAgent", eventId + " " + label);
		// A missing counter reads as 0, and an event counted 2 times becomes 3. Only eventId picks
		// the counter.
		prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).commit();
	}
}
