/*
 * Checks the widget's book data from server request through the cache file to the views.
 * writeCache fills the file with three recommended books, one type and two listed books, under a
 * save time the caller picks; the other tests open the widget on it or start with no cache and
 * fetch. The HTTP tests need the servers started once for the class.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.Support;
import com.renlanex.launcherEx.network.Data.ReadBookData;
import com.renlanex.launcherEx.network.Data.ReadBookTypeData;
import com.renlanex.launcherEx.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's books: from the book server, into the cache and back. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookDataTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServers() throws Exception {
		Support.startServers();
	}

	/**
	 * Each book's description is its name plus " desc", so a test can tell from bookDesc which
	 * book is shown.
	 */
	static ReadBookData book(String name) {
		ReadBookData book = new ReadBookData();
		book.setBookname(name);
		book.setDesc(name + " desc");
		return book;
	}

	/**
	 * Writes the map in the same key layout that ReadBookCacheStore uses, so an opened widget
	 * reads it as if it had saved it.
	 */
	static void writeCache(Context context, Date saveTime) {
		ReadBookTypeData type = new ReadBookTypeData();
		type.setBookType("都市");
		type.setType(2);
		Map cache = new HashMap();
		cache.put("recommend_book", new ArrayList(Arrays.asList(book("a"), book("b"), book("c"))));
		cache.put("book_type_list", new ArrayList(Arrays.asList(type)));
		cache.put("book_list", new ArrayList(Arrays.asList(book("x"), book("y"))));
		cache.put("save_time", saveTime);
		NetworkUtils.writeObject(context, ReadBookCacheStore.FILE_NAME, cache);
	}

	@Test
	public void bookListIsFetchedKeptAndShown() throws Exception {
		final ReadBookWidgetView widget = Support.openWidget();
		// The retry button starts a fresh load of the book list; with no cache this is the
		// widget's first fetch.
		widget.findViewById(R.id.btn_retry_list).performClick();
		Support.waitFor(() -> widget.bookList.getCount() > 0);
		assertEquals(10, widget.bookList.getCount());
		assertEquals("云海剑歌", ((ReadBookData) widget.bookList.getItemAtPosition(0)).getBookname());
		assertEquals(View.VISIBLE, widget.bookList.getVisibility());
		assertEquals(View.GONE, widget.loadingView.getVisibility());
		Map cache = (Map) NetworkUtils.readObject(app, ReadBookCacheStore.FILE_NAME);
		// The fetched ten books are also kept in the cache, together with a save time.
		assertEquals(10, ((List) cache.get("book_list")).size());
		assertNotNull(cache.get("save_time"));
	}

	@Test
	public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
		final ReadBookWidgetView widget = Support.openWidget();
		String port = System.getProperty("http.proxyPort");
		// The proxy port is pointed at 9 so that the request fails; the old value is put back in
		// finally before retry, so the retry reaches the server again.
		System.setProperty("http.proxyPort", "9");
		try {
			widget.loadBookList();
			Support.waitFor(() -> widget.retryView.getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A failed load hides the loading view and shows retry, and a retry that works hides retry
		// again.
		assertEquals(View.GONE, widget.loadingView.getVisibility());
		widget.findViewById(R.id.btn_retry_list).performClick();
		Support.waitFor(() -> widget.bookList.getCount() > 0);
		assertEquals(View.GONE, widget.retryView.getVisibility());
	}

	@Test
	public void typeShowsItsBooksAndAllTypesTheWholeList() throws Exception {
		writeCache(app, new Date());
		final ReadBookWidgetView widget = Support.openWidget();
		// Two rows: the all-types row that TypeAdapter adds and the one cached type.
		assertEquals(2, widget.typeList.getCount());
		// Row 1 is the cached type with code 2, whose books come from the server directly: four,
		// the first titled "格子间".
		widget.typeList.performItemClick(null, 1, 1);
		Support.waitFor(() -> widget.bookList.getCount() == 4);
		assertEquals("格子间", ((ReadBookData) widget.bookList.getItemAtPosition(0)).getBookname());
		// Row 0 is the all-types row, which loads the full ten-book list.
		widget.typeList.performItemClick(null, 0, 0);
		Support.waitFor(() -> widget.bookList.getCount() == 10);
		assertEquals(10, widget.bookList.getCount());
	}

	@Test
	public void cachedStartShowsTheCacheAndStaleCacheIsFetchedAgain() throws Exception {
		writeCache(app, new Date());
		ReadBookWidgetView widget = Support.openWidget();
		assertEquals(3, widget.recommendAdapter.getCount());
		// With three recommended books the widget opens on the second one, "b", and shows its
		// title and description.
		assertEquals("b", widget.bookTitle.getText().toString());
		assertEquals("b desc", widget.bookDesc.getText().toString());
		assertEquals(2, widget.typeAdapter.getCount());
		assertEquals(2, widget.bookList.getCount());

		// 3 × 86400000 ms is three days; with a save time that old, opening the widget fetches
		// again.
		final Date stale = new Date(System.currentTimeMillis() - 3 * 86400000L);
		writeCache(app, stale);
		final ReadBookWidgetView staleWidget = Support.openWidget();
		Support.waitFor(() -> staleWidget.bookList.getCount() == 10);
		Map cache = (Map) NetworkUtils.readObject(app, ReadBookCacheStore.FILE_NAME);
		// The refetch saves a fresh list, so the stored save time is now after the stale one.
		assertTrue(((Date) cache.get("save_time")).after(stale));
	}

	@Test
	public void paymentStatusShowsLoginOrFailureAndRetries() throws Exception {
		final ReadBookWidgetView widget = Support.openWidget();
		// Without a client_id in the client preferences, the monthly payment button shows the
		// login panel and sends no request.
		widget.findViewById(R.id.btn_MonthlyPayment).performClick();
		assertEquals(View.VISIBLE, widget.loginPanel.getVisibility());

		app.getSharedPreferences("client", Context.MODE_PRIVATE).edit().putString("client_id", "c1").commit();
		widget.findViewById(R.id.btn_MonthlyPayment).performClick();
		// With a client id the status request is made and fails here; the error view takes the
		// place of the payment loading view.
		Support.waitFor(() -> widget.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, widget.paymentLoadingView.getVisibility());
		// Clicking the error view starts the request again, so the loading view shows at once.
		widget.errorView.performClick();
		assertEquals(View.VISIBLE, widget.paymentLoadingView.getVisibility());
	}
}
