/*
 * Checks the widget's clicks and panels as MainActivity shows it. Helpers click by view id and
 * read which drawable resource a view's background was built from. Most tests open the widget on
 * an empty cache or on the cache written by ReadBookDataTest.writeCache, and check visibility,
 * texts, started activities and the statistics counters.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hFQytice.b.AdBanner;
import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.Support;
import com.renlanex.launcherEx.downloadmanager.DownLoadActivity;
import com.renlanex.launcherEx.user.MonthlyPaymentMyPayActivity;
import com.renlanex.launcherEx.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The widget's clicks, as the launcher shows it. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookWidgetViewTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static int background(ReadBookWidgetView widget, int id) {
		// Robolectric's drawable shadow gives the resource id the background was created from, so
		// the test can compare with R.drawable values.
		return shadowOf(widget.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void click(ReadBookWidgetView widget, int id) {
		widget.findViewById(id).performClick();
	}

	@Test
	public void freshInstallOpensWithNothingToShow() {
		// With no cache file there are no recommended books, no selection and an empty title.
		ReadBookWidgetView widget = Support.openWidget();
		assertEquals(0, widget.recommendAdapter.getCount());
		assertNull(widget.recommendAdapter.getSelectedBook());
		assertEquals("", widget.bookTitle.getText().toString());
		click(widget, R.id.read_op);
		// With nothing selected, the read button loads no page.
		assertNull(shadowOf(widget.bookWebView).getLastLoadedUrl());
	}

	@Test
	public void removedWidgetTakesNoUpdatesUntilItIsBack() {
		ReadBookWidgetView widget = Support.openWidget();
		ViewGroup launcher = (ViewGroup) widget.getParent();
		// Once removed from its parent the widget no longer reacts to ACTION_UPDATE_LIST; it
		// receives it again after being added back.
		launcher.removeView(widget);
		ReadBookDataTest.writeCache(app, new Date());
		app.sendBroadcast(new Intent(ReadBookWidgetView.ACTION_UPDATE_LIST));
		shadowOf(Looper.getMainLooper()).idle();
		// The cache holds two books now, but the detached widget still shows none.
		assertEquals(0, widget.bookListAdapter.getCount());
		launcher.addView(widget);
		app.sendBroadcast(new Intent(ReadBookWidgetView.ACTION_UPDATE_LIST));
		shadowOf(Looper.getMainLooper()).idle();
		// Back in the view tree the same broadcast reloads the list from the cache, giving its two
		// books.
		assertEquals(2, widget.bookListAdapter.getCount());
	}

	@Test
	public void cacheWithOneBookOpensOnIt() {
		Map cache = new HashMap();
		cache.put("book_list", new ArrayList(Arrays.asList(ReadBookDataTest.book("x"))));
		NetworkUtils.writeObject(app, ReadBookCacheStore.FILE_NAME, cache);
		// A cache with only book_list and a single book still opens the widget with that book's
		// title.
		assertEquals("x", Support.openWidget().bookTitle.getText().toString());
	}

	@Test
	public void tabsShowTheirPanels() {
		ReadBookWidgetView widget = Support.openWidget();
		// The list tab hides the recommend panel, shows the type list and keeps the recommend
		// indicator visible.
		click(widget, R.id.tab_list);
		assertEquals(View.GONE, widget.recommendPanel.getVisibility());
		assertEquals(View.VISIBLE, widget.typeList.getVisibility());
		assertEquals(View.VISIBLE, widget.tabRecommendIndicator.getVisibility());
		click(widget, R.id.tab_recommend);
		assertEquals(View.VISIBLE, widget.recommendPanel.getVisibility());
		assertEquals(View.GONE, widget.bookList.getVisibility());
		// The selected tab gets tab_selected_bg as its background.
		assertEquals(R.drawable.tab_selected_bg, background(widget, R.id.tab_recommend));
	}

	@Test
	public void pickedBooksAreShown() {
		ReadBookDataTest.writeCache(app, new Date());
		ReadBookWidgetView widget = Support.openWidget();
		// The gallery's selection callback runs on the looper, so the title changes only after
		// idle.
		widget.recommendGallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("c", widget.bookTitle.getText().toString());
		// Clicking gallery item 0 and then book list item 1 shows book a and then book y, so both
		// lists go through showBook.
		widget.recommendGallery.performItemClick(null, 0, 0);
		assertEquals("a desc", widget.bookDesc.getText().toString());
		widget.bookList.performItemClick(null, 1, 1);
		assertEquals("y", widget.bookTitle.getText().toString());
	}

	@Test
	public void readingLoadsThePageAndBackReturns() {
		ReadBookDataTest.writeCache(app, new Date());
		// The client id is set before opening, so the widget appends it to the page address it
		// loads.
		app.getSharedPreferences("client", Context.MODE_PRIVATE).edit().putString("client_id", "c1").commit();
		ReadBookWidgetView widget = Support.openWidget();
		click(widget, R.id.read_top);
		// The cached books carry no address, so the loaded URL holds only the client-id part.
		assertEquals("&e_client_id=c1", shadowOf(widget.bookWebView).getLastLoadedUrl());
		assertEquals(View.GONE, widget.recommendPanel.getVisibility());
		// Back returns to the recommend panel; read_op then opens the reading page in the same way
		// as read_top.
		click(widget, R.id.btn_back);
		assertEquals(View.VISIBLE, widget.recommendPanel.getVisibility());
		click(widget, R.id.read_op);
		assertEquals(View.GONE, widget.recommendPanel.getVisibility());
	}

	@Test
	public void paymentButtonsSwitchPanelsAndLooks() {
		ReadBookWidgetView widget = Support.openWidget();
		// Each payment button shows its panel and uses button_reading_pay for the active button
		// and button_reading_pay_off for the others.
		click(widget, R.id.btn_MonthlyPayment);
		assertEquals(View.VISIBLE, widget.monthlyPanel.getVisibility());
		assertEquals(R.drawable.button_reading_pay, background(widget, R.id.btn_MonthlyPayment));
		assertEquals(R.drawable.button_reading_pay_off, background(widget, R.id.btn_DuokuPayment));
		click(widget, R.id.btn_ReadPayment);
		assertEquals(View.GONE, widget.monthlyPanel.getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_reading_pay).getVisibility());
		// The first back hides the reading pay layout but keeps its button active; the second back
		// returns to the Duoku button.
		click(widget, R.id.btn_back);
		assertEquals(View.GONE, widget.findViewById(R.id.layout_reading_pay).getVisibility());
		assertEquals(R.drawable.button_reading_pay, background(widget, R.id.btn_ReadPayment));
		click(widget, R.id.btn_back);
		assertEquals(R.drawable.button_reading_pay, background(widget, R.id.btn_DuokuPayment));
		assertEquals(R.drawable.button_reading_pay_off, background(widget, R.id.btn_ReadPayment));

		// The alipay button opens MonthlyPaymentMyPayActivity and adds one to
		// duoku_monthly_payment in the statistics preferences.
		click(widget, R.id.alipay);
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MonthlyPaymentMyPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, app.getSharedPreferences("statistics", 0).getInt("duoku_monthly_payment", 0));
	}

	@Test
	public void storeStartsTheDownloadWhichFailsWithoutAddress() {
		ReadBookWidgetView widget = Support.openWidget();
		// The store button starts the download activity titled 读书 and counts one duoku_download.
		click(widget, R.id.read_store);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("读书", download.getStringExtra("title"));
		// Created with that intent, the download activity finishes at once and shows 下载失败.
		Activity activity = Robolectric.buildActivity(DownLoadActivity.class, download).create().get();
		assertTrue(activity.isFinishing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.getSharedPreferences("statistics", 0).getInt("duoku_download", 0));
	}

	@Test
	public void adSitsInItsContainerAndCloses() {
		ReadBookWidgetView widget = Support.openWidget();
		// The container holds the banner at child 0 and the close image at child 1.
		assertTrue(widget.adContainer.getChildAt(0) instanceof AdBanner);
		ImageView close = (ImageView) widget.adContainer.getChildAt(1);
		assertFalse(widget.adShown);
		// adShown turns true only when the banner reports an ad; the close image sets it back to
		// false and hides the container.
		new AdReceiveListener(widget).onReceiveAd((AdBanner) widget.adContainer.getChildAt(0));
		assertTrue(widget.adShown);
		close.performClick();
		assertFalse(widget.adShown);
		assertEquals(View.GONE, widget.adContainer.getVisibility());
	}
}
