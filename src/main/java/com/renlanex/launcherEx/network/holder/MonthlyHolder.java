/*
 * Tells whether the month is paid. It is true only when "status" is 1, so 0 or 2 give false, and a
 * missing status or non-JSON text throws JSONException.
 */
package com.renlanex.launcherEx.network.holder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The monthly payment status: {"status": 1} when the month is paid.
 */
public class MonthlyHolder {

	public boolean parse(String json) throws JSONException {
		return new JSONObject(json).getInt("status") == 1;
	}
}
