/*
 * The launcher activity shows the read_book_widget layout. On each creation it hands the push code
 * the application context and the app key, version and channel from string resources.
 */
package com.renlanex.launcherEx;

import android.app.Activity;
import android.os.Bundle;

import com.dallaRia.p.Manager;

/**
 * The launcher: it shows the read-book widget and starts the push SDK.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book_widget);
		// The application context lives as long as the app, so keeping it does not keep a finished
		// activity in memory.
		Manager.getInit().receiveDpMessage(getApplicationContext(), getString(R.string.dp_app_key),
				getString(R.string.dp_version), getString(R.string.dp_channel));
	}
}
