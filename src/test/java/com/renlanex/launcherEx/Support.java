/*
 * Test helpers shared by the widget and launcher tests: a guard that starts StandInServer only
 * once, a way to open the widget as MainActivity shows it, and a bounded wait that runs the main
 * looper while background requests finish.
 */
package com.renlanex.launcherEx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.StandInServer;

/** The stand-in servers, started once, and a wait for what they answer. */
public final class Support {
	private static boolean started;

	public static void startServers() throws Exception {
		// The flag keeps a second test class from starting the servers again within the same JVM.
		if (!started) {
			StandInServer.start();
			started = true;
		}
	}

	/** The launcher's widget, opened as the launcher opens it. */
	public static ReadBookWidgetView openWidget() {
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The widget must be the first child of the activity's content view, or this cast fails.
		return (ReadBookWidgetView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main looper until done, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds of sleep, idling the looper each round so
		// posted results are handled.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// A final idle runs whatever the last round posted; a timeout is not reported here, so
		// callers assert afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
