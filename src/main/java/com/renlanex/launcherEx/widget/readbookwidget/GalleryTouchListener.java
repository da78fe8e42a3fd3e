/*
 * Stops the widget's parents from taking over touches on the gallery, so swipes reach it.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the gallery is touched, the launcher around the widget keeps its hands
 * off the touch, so a swipe scrolls the gallery and not the launcher's screen.
 */
final class GalleryTouchListener implements View.OnTouchListener {
	private final ReadBookWidgetView view;

	GalleryTouchListener(ReadBookWidgetView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Repeated on every event of the gesture. Returning false leaves the event to the
		// gallery's own handling.
		view.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
