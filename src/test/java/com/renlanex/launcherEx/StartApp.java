/*
 * Runs the launcher end to end and saves a PNG of what it draws, printing how many books the list
 * held.
 */
package com.renlanex.launcherEx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher as a user would, with the stand-in servers, taps the widget
 * once so that it loads its books, opens its list tab, and writes the screen to
 * target/screenshot.png.
 * Not part of the test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Support.startServers();
		// setup() takes the activity through create, start, resume and visible, so the widget is
		// laid out before the clicks.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btn_back).performClick();
		final ListView books = activity.findViewById(R.id.list_read_book);
		// Books arrive on a background request; waitFor runs the main looper until the list has
		// rows or ten seconds have gone by.
		Support.waitFor(() -> books.getCount() > 0);
		activity.findViewById(R.id.tab_list).performClick();
		// One second of looper time lets the tab switch and the relayout finish before the screen
		// is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has zero width or height, so the view must already
		// be laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must exist, as it does under
		// Maven; PNG is lossless, so the quality argument of 100 changes nothing.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png, " + books.getCount() + " books listed");
	}
}
