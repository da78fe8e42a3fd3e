package com.renlanex.launcherEx.client;

import android.content.Context;

/**
 * Stand-in for the sign-in service: the client id that a sign-in stored in the
 * app's "client" preferences, or null when nobody has signed in. Nothing here
 * signs anybody in.
 */
public final class ClientIdProvider {

	public static String getClientId(Context context) {
		return context.getSharedPreferences("client", Context.MODE_PRIVATE).getString("client_id", null);
	}
}
