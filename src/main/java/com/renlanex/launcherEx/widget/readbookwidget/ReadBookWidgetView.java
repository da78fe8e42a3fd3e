/*
 * Builds a launcher widget for browsing and reading books. setupViews binds the layout, fills four
 * list adapters, registers a broadcast receiver for three update actions, optionally adds an ad
 * banner with a close icon, and then applies cached data or fetches it again. Book data comes from
 * two local sources, ReadBookCacheStore and a serialized map read through NetworkUtils, and from
 * HTTP requests whose callbacks receive this view and a fresh holder object. The saveTime field is
 * shared by setupViews, loadCachedData and isCacheStale, and it decides whether cached lists are
 * shown or requested again. onClick switches between the recommend, payment and web panels, and
 * after each click that does not return early it reloads data if the cache is stale or nothing has
 * been loaded yet.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlanex.net.http.HttpRequest;
import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.client.ClientIdProvider;
import com.renlanex.launcherEx.common.config.AppConfig;
import com.renlanex.launcherEx.common.statistics.StatisticsAgent;
import com.renlanex.launcherEx.downloadmanager.DownLoadActivity;
import com.renlanex.launcherEx.network.Data.ReadBookData;
import com.renlanex.launcherEx.network.Data.ReadBookTypeData;
import com.renlanex.launcherEx.network.holder.BookListHolder;
import com.renlanex.launcherEx.network.holder.MonthlyHolder;
import com.renlanex.launcherEx.network.holder.RecommendHolder;
import com.renlanex.launcherEx.network.holder.TypeListHolder;
import com.renlanex.launcherEx.user.MonthlyPaymentMyPayActivity;
import com.renlanex.launcherEx.util.HttpUtils;
import com.renlanex.launcherEx.util.NetworkUtils;
import com.renlanex.launcherEx.util.ParamEncoder;
import com.renlanex.launcherEx.widget.component.EWidgetFrameLayout;
import com.hFQytice.b.AdBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance handles taps on many child views through a single switch in onClick, and it hands
 * long presses on several panels to this view's own long-click handling.
 */
public class ReadBookWidgetView extends EWidgetFrameLayout implements
		View.OnClickListener, View.OnLongClickListener {
	public static final String CLASS_NAME = ReadBookWidgetView.class.getName();
	RelativeLayout adContainer;
	RecommendAdapter recommendAdapter;
	TypeAdapter typeAdapter;
	BookListAdapter bookListAdapter;
	RankAdapter rankAdapter;
	Gallery recommendGallery;
	ListView typeList;
	ListView bookList;
	ListView rankList;
	TextView tabRecommend;
	TextView tabList;
	TextView bookTitle;
	TextView bookDesc;
	TextView priceText;
	TextView countText;
	TextView authorText;
	TextView ratingText;
	TextView dateText;
	View tabRecommendIndicator;
	View recommendPanel;
	View loadingView;
	View emptyView;
	View retryView;
	View paymentLoadingView;
	View monthlyPanel;
	View loginPanel;
	View errorView;
	WebView bookWebView;
	/**
	 * Nothing shown in this class reads or writes this map.
	 */
	Map extras = new HashMap();
	/**
	 * Set once loadCachedData(null) has run, either in setupViews when a cache map exists or at
	 * the end of onClick. While it is false, the next click that reaches the end of onClick
	 * triggers a full load.
	 */
	boolean loaded = false;
	private RelativeLayout payLayout;

	private AdBanner adBanner;
	private ImageView adCloseIcon;

	public ReadBookWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

	/**
	 * Order matters here: views are looked up first, then the adapters are built and attached, the
	 * receiver is registered, the ad views are added, and the cached or remote data is loaded
	 * last. Adapters and showBook must already exist when loadCachedData calls setData on them.
	 */
	@Override
	public final void setupViews() {
		payLayout = (RelativeLayout) findViewById(R.id.layout_reading_pay);
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		recommendGallery = ((Gallery) findViewById(R.id.gallery_recommend));
		tabRecommend = ((TextView) findViewById(R.id.tab_recommend));
		tabList = ((TextView) findViewById(R.id.tab_list));
		bookTitle = ((TextView) findViewById(R.id.book_name));
		bookDesc = ((TextView) findViewById(R.id.book_desc));
		priceText = ((TextView) findViewById(R.id.book_price));
		countText = ((TextView) findViewById(R.id.book_count));
		authorText = ((TextView) findViewById(R.id.book_author));
		ratingText = ((TextView) findViewById(R.id.book_rate));
		dateText = ((TextView) findViewById(R.id.book_date));
		tabRecommendIndicator = findViewById(R.id.tab_recommend_indicator);
		recommendPanel = findViewById(R.id.layout_recommend);
		loadingView = findViewById(R.id.layout_loading);
		retryView = findViewById(R.id.layout_retry);
		emptyView = findViewById(R.id.layout_empty);
		monthlyPanel = findViewById(R.id.layout_monthly);
		paymentLoadingView = findViewById(R.id.p_loading);
		loginPanel = findViewById(R.id.login_panel);
		errorView = findViewById(R.id.p_fail);
		typeList = ((ListView) findViewById(R.id.list_read_types));
		bookList = ((ListView) findViewById(R.id.list_read_book));
		rankList = ((ListView) findViewById(R.id.rank_list));
		findViewById(R.id.read_top).setOnClickListener(this);
		findViewById(R.id.read_store).setOnClickListener(this);
		findViewById(R.id.read_op).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_DuokuPayment).setOnClickListener(this);
		findViewById(R.id.btn_MonthlyPayment).setOnClickListener(this);
		findViewById(R.id.btn_ReadPayment).setOnClickListener(this);
		findViewById(R.id.btn_retry_list).setOnClickListener(this);
		findViewById(R.id.p_fail).setOnClickListener(this);
		findViewById(R.id.alipay).setOnClickListener(this);
		bookWebView = ((WebView) findViewById(R.id.webpage_book));
		recommendWebView = ((WebView) findViewById(R.id.webview_descr));
		// Both WebViews get JavaScript and plugins enabled. Each also gets its own client object,
		// which is constructed with this view.
		WebSettings localWebSettings1 = recommendWebView.getSettings();
		localWebSettings1.setJavaScriptEnabled(true);
		localWebSettings1.setPluginsEnabled(true);
		recommendWebView.setWebViewClient(new RecommendWebViewClient(this));
		WebSettings localWebSettings2 = bookWebView.getSettings();
		localWebSettings2.setJavaScriptEnabled(true);
		localWebSettings2.setPluginsEnabled(true);
		bookWebView.setWebViewClient(new BookWebViewClient(this));
		tabRecommend
				.setOnClickListener(new RecommendTabClickListener(this));
		tabList.setOnClickListener(new ListTabClickListener(this));
		recommendGallery.setOnLongClickListener(this);
		recommendPanel.setOnLongClickListener(this);
		monthlyPanel.setOnLongClickListener(this);
		typeList.setOnLongClickListener(this);
		bookList.setOnLongClickListener(this);
		bookWebView.setOnLongClickListener(this);

		// The recommendation gallery and the book list are both seeded from the same cached book
		// list. Each one receives its own ArrayList copy made with addAll, so neither adapter
		// shares a list object with the other or with the cache.
		List recommendBooks = new ArrayList();
		ReadBookCache localCache = ReadBookCacheStore.load(mContext);
		if (localCache != null && localCache.getBooks() != null)
			recommendBooks.addAll(localCache.getBooks());
		recommendAdapter = new RecommendAdapter(mContext, recommendBooks,
				new RecommendItemCallback(this));

		List bookTypes = new ArrayList();
		if (localCache != null && localCache.getBookTypes() != null)
			bookTypes.addAll(localCache.getBookTypes());
		typeAdapter = new TypeAdapter(mContext, bookTypes, new TypeItemCallback(this));

		List books = new ArrayList();
		if (localCache != null && localCache.getBooks() != null)
			books.addAll(localCache.getBooks());
		bookListAdapter = new BookListAdapter(mContext, books,
				new BookItemCallback(this));

		// The rank list has no cached source and always starts empty.
		List rankBooks = new ArrayList();
		rankAdapter = new RankAdapter(mContext, rankBooks, new RankItemCallback(this));

		recommendGallery.setAdapter(recommendAdapter);
		recommendGallery.setOnItemClickListener(recommendAdapter);
		// With at least two items, the gallery opens on index 1 and the adapter's selection is
		// kept in step. For example, with five cached books the second book is selected. With zero
		// or one item no selection is forced, and showBook returns early if getSelectedBook gives
		// null.
		if (recommendAdapter.getCount() > 1) {
			recommendGallery.setSelection(1);
			recommendAdapter.setSelectedPosition(1);
		}
		ReadBookData localReadBookData = recommendAdapter.getSelectedBook();
		showBook(localReadBookData);

		recommendGallery.setOnTouchListener(new GalleryTouchListener(this));
		recommendGallery.setOnItemSelectedListener(new GallerySelectionListener(this));

		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(typeAdapter);

		bookList.setAdapter(bookListAdapter);
		bookList.setOnItemClickListener(bookListAdapter);
		rankList.setAdapter(rankAdapter);
		rankList.setOnItemClickListener(rankAdapter);

		// The filter is kept in a field so onAttachedToWindow can register again with the same
		// three actions. receiverRegistered records that registration has already happened here.
		updateFilter = new IntentFilter();
		updateFilter.addAction(ACTION_UPDATE_RECOMMEND);
		updateFilter.addAction(ACTION_UPDATE_TYPE);
		updateFilter.addAction(ACTION_UPDATE_LIST);
		mContext.registerReceiver(updateReceiver, updateFilter);
		receiverRegistered = true;

		// The banner fills the container. The close icon is a square sized from the dp_32
		// dimension, centered at the bottom, and added after the banner so it is drawn above it.
		// Both views exist only when ads are enabled, so adBanner and adCloseIcon stay null
		// otherwise.
		if (AppConfig.isAdEnabled(mContext)) {
			adBanner = new AdBanner(mContext,
					getResources().getDimensionPixelOffset(R.dimen.dp_216),
					getResources().getDimensionPixelOffset(R.dimen.dp_144),
					true);
			adBanner.setAppKey(AppConfig.getAdAppKey(mContext));
			adBanner.setGravity(Gravity.TOP);
			RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			localLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adContainer.addView(adBanner, localLayoutParams1);
			AdReceiveListener localAdListener = new AdReceiveListener(this);
			adBanner.setRecevieAdListener(localAdListener);
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.dp_32),
					getResources().getDimensionPixelOffset(R.dimen.dp_32));
			localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adCloseIcon = new ImageView(mContext);
			adCloseIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			adCloseIcon.setImageResource(R.drawable.btn_close);
			adCloseIcon.setOnClickListener(new AdCloseClickListener(this));
			adContainer.addView(adCloseIcon, localLayoutParams2);
		}
		// The presence of the serialized map is the only test for a cache. When it exists,
		// loadCachedData(null) applies all three lists, or fetches them again if they are stale.
		// loaded is then set so the first click does not repeat that work.
		Map localMap = (Map) NetworkUtils.readObject(mContext,
				"readbook_filename.dat");
		boolean hasCache = false;
		if (localMap != null) {
			this.saveTime = ((Date) localMap.get("save_time"));
			hasCache = true;
		}
		if (hasCache) {
			loadCachedData(null);
			loaded = true;
		}

		// The recommend web page is requested only while adShown is false.
		if (!adShown)
			loadUrlWithClientId(mContext);
	}

	/**
	 * Uses the application context for both the network check and the client id lookup. Nothing
	 * happens when offline or when no client id is available; otherwise the URL is loaded and the
	 * web view is made visible.
	 */
	private void loadUrlWithClientId(Context context) {
		Context localContext = context.getApplicationContext();
		if (NetworkUtils.isNetworkAvailable(localContext)) {
			String clientId = ClientIdProvider.getClientId(localContext);
			if (clientId != null) {
				String rUrl = String.format("", clientId);
				recommendWebView.loadUrl(rUrl);
				recommendWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null action applies all three sections, and a specific ACTION_UPDATE_* value applies only
	 * its own section. A stale cache refetches all three sections whatever the action is. A fresh
	 * cache that lacks one list fetches just that list. Example: with ACTION_UPDATE_TYPE, a fresh
	 * cache and a non-null type list, only typeAdapter.setData runs.
	 */
	void loadCachedData(String action) {
		Map localMap = (Map) NetworkUtils.readObject(mContext,
				"readbook_filename.dat");
		List recommendBooks = null;
		List books = null;
		List bookTypes = null;
		if (localMap != null) {
			recommendBooks = (List) localMap.get("recommend_book");
			books = (List) localMap.get("book_list");
			bookTypes = (List) localMap.get("book_type_list");
			this.saveTime = ((Date) localMap.get("save_time"));
		}
		// If the map was missing, saveTime keeps its earlier value, so the staleness test uses
		// whatever time was read last.
		if (isCacheStale()) {
			loadRecommend();
			loadTypes();
			loadBookList();
		} else {
			if ((action == null)
					|| (action.equals(ACTION_UPDATE_RECOMMEND))) {
				if (recommendBooks != null) {
					recommendAdapter.setData(recommendBooks);
					recommendPanel.setVisibility(View.VISIBLE);
					showBook(recommendAdapter.getSelectedBook());
				} else {
					loadRecommend();
				}
			}
			if ((action == null)
					|| (action.equals(ACTION_UPDATE_TYPE))) {
				if (bookTypes != null)
					typeAdapter.setData(bookTypes);
				else {
					loadTypes();
				}
			}
			if ((action == null)
					|| (action.equals(ACTION_UPDATE_LIST))) {
				// Showing the list hides the loading and empty views, which loadBookList and
				// loadTypeBooks may have made visible.
				if (books != null) {
					bookList.setVisibility(View.VISIBLE);
					bookListAdapter.setData(books);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				} else {
					loadBookList();
				}
			}
		}
	}

	/**
	 * Shows the loading view before the request, then asks for the first page of ten books of the
	 * given type. The response goes to TypeBooksLoadCallback together with a fresh holder.
	 */
	void loadTypeBooks(int type) {
		loadingView.setVisibility(View.VISIBLE);
		String url = String
				.format("http://xs.duoku.com/xs/?fr=YOUR_PARTNER_ID&pageid=YOUR_PAGE_ID&bookType=%1$d&startPage=0&pageSize=10&showData=typeList",
						type);
		BookListHolder localBookListHolder = new BookListHolder();
		HttpUtils.request(url, null, new TypeBooksLoadCallback(this,
				localBookListHolder));
	}

	// The cached data counts as stale once it is more than two days old.
	final boolean isCacheStale() {
		boolean isStale = false;
		Date localDate = new Date();
		// Integer division drops partial days. A cache saved 2 days and 20 hours ago gives 2 and
		// is not stale; one saved 3 days ago gives 3 and is stale. A null saveTime, or one that is
		// not before now, leaves the result false.
		if ((this.saveTime != null) && (this.saveTime.before(localDate))) {
			long days = (localDate.getTime() - this.saveTime.getTime())
					/ DateUtils.DAY_IN_MILLIS;
			if (days > 2) {
				isStale = true;
			}
		}
		return isStale;
	}

	/**
	 * The client id is appended as an e_client_id parameter only when one exists. The reply goes
	 * to RecommendLoadCallback with a new RecommendHolder.
	 */
	private void loadRecommend() {
		String url = "";
		String clientId = ClientIdProvider.getClientId(mContext);
		if (clientId != null)
			url = new StringBuilder(String.valueOf(url)).append(
					"&e_client_id=").append(clientId).toString();

		RecommendHolder localRecommendHolder = new RecommendHolder();
		HttpUtils.request(
				url, null, new RecommendLoadCallback(this,
						localRecommendHolder));
	}

	/**
	 * Builds the request the same way as loadRecommend, but the reply goes to TypeListLoadCallback
	 * with a new TypeListHolder.
	 */
	private void loadTypes() {
		String url = "";
		String clientId = ClientIdProvider.getClientId(mContext);
		if (clientId != null)
			url = new StringBuilder(String.valueOf(url)).append(
					"&e_client_id=").append(clientId).toString();

		TypeListHolder localTypeListHolder = new TypeListHolder();
		HttpUtils.request(
				url, null, new TypeListLoadCallback(this,
						localTypeListHolder));
	}

	/**
	 * Shows the loading view, then requests the first ten books with bookType 0. The client id is
	 * appended when it exists. This is the list that the retry button uses for the type value -1.
	 */
	final void loadBookList() {
		loadingView.setVisibility(View.VISIBLE);
		String url = "http://xs.duoku.com/xs/?fr=YOUR_PARTNER_ID&pageid=YOUR_PAGE_ID&bookType=0&startPage=0&pageSize=10&showData=list";
		String clientId = ClientIdProvider.getClientId(mContext);
		if (clientId != null)
			url = new StringBuilder(String.valueOf(url)).append(
					"&e_client_id=").append(clientId).toString();

		BookListHolder localBookListHolder = new BookListHolder();
		HttpUtils.request(
				url, null, new BookListLoadCallback(this,
						localBookListHolder));
	}

	/**
	 * Without a client id or a network connection, the login panel is shown and the payment
	 * spinner is hidden. Otherwise the spinner is shown, and the client id, encoded by
	 * ParamEncoder, is passed in the HttpRequest. The reply goes to MonthlyPaymentCallback.
	 */
	private void loadPaymentStatus() {
		String clientId = ClientIdProvider.getClientId(mContext);
		if ((clientId == null) || (!NetworkUtils.isNetworkAvailable(mContext))) {
			loginPanel.setVisibility(View.VISIBLE);
			paymentLoadingView.setVisibility(View.GONE);
		} else {
			paymentLoadingView.setVisibility(View.VISIBLE);
			String url = "";
			String paramStr = ParamEncoder.encode(clientId);
			HttpRequest localHttpRequest = new HttpRequest(paramStr);
			MonthlyHolder localMonthlyHolder = new MonthlyHolder();
			HttpUtils
					.request(url, localHttpRequest,
							new MonthlyPaymentCallback(this,
									localMonthlyHolder));
		}
	}

	/**
	 * Index 0 highlights the recommend tab and shows the book title. Index 1 highlights the list
	 * tab, hides the title and shows the indicator. Any other index changes only the padding.
	 */
	public final void selectTab(int index) {
		switch (index) {
		case 0:
			tabRecommend.setBackgroundResource(R.drawable.tab_selected_bg);
			tabList.setBackgroundColor(Color.TRANSPARENT);
			tabRecommend.setTextColor(Color.BLACK);
			tabList.setTextColor(Color.WHITE);
			bookTitle.setVisibility(View.VISIBLE);
			tabRecommendIndicator.setVisibility(View.GONE);
			break;
		case 1:
			tabList.setBackgroundResource(R.drawable.tab_selected_bg);
			tabRecommend.setBackgroundColor(Color.TRANSPARENT);
			tabRecommend.setTextColor(Color.WHITE);
			tabList.setTextColor(Color.BLACK);
			bookTitle.setVisibility(View.GONE);
			tabRecommendIndicator.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Padding is set after the backgrounds because setting a drawable background can change a
		// view's padding.
		tabRecommend.setPadding(5, 0, 5, 0);
		tabList.setPadding(5, 0, 5, 0);
	}

	/**
	 * A null book is ignored, so the title and description keep their previous text.
	 */
	public final void showBook(ReadBookData paramReadBookData) {
		if (paramReadBookData == null)
			return;
		bookTitle.setText(paramReadBookData.getBookname());
		bookDesc.setText(paramReadBookData.getDesc());
	}

	/**
	 * The three payment buttons behave as one tab group. The pressed button gets the highlighted
	 * background and white text, and the other two get the off background and black text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_DuokuPayment: {
			monthlyPanel.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			StatisticsAgent.getInstance(mContext).onEvent("", null,
					null, null);
			Button duokuButton = (Button) v;
			duokuButton.setBackgroundResource(R.drawable.button_reading_pay);
			duokuButton.setTextColor(Color.WHITE);

			Button monthlyButton = (Button) findViewById(R.id.btn_MonthlyPayment);
			monthlyButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			monthlyButton.setTextColor(Color.BLACK);

			Button readButton = (Button) findViewById(R.id.btn_ReadPayment);
			readButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			readButton.setTextColor(Color.BLACK);
			break;
		}
		case R.id.btn_MonthlyPayment: {
			monthlyPanel.setVisibility(View.VISIBLE);
			StatisticsAgent.getInstance(mContext).onEvent("", null,
					null, null);
			Button monthlyButton = (Button) v;
			monthlyButton.setBackgroundResource(R.drawable.button_reading_pay);
			monthlyButton.setTextColor(Color.WHITE);

			Button duokuButton = (Button) findViewById(R.id.btn_DuokuPayment);
			duokuButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			duokuButton.setTextColor(Color.BLACK);

			Button readButton = (Button) findViewById(R.id.btn_ReadPayment);
			readButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			readButton.setTextColor(Color.BLACK);

			// Choosing the monthly tab shows its panel and immediately checks the payment status.
			loadPaymentStatus();
			break;
		}
		case R.id.btn_ReadPayment: {
			Button readButton = (Button) v;
			readButton.setBackgroundResource(R.drawable.button_reading_pay);
			readButton.setTextColor(Color.WHITE);

			Button duokuButton = (Button) findViewById(R.id.btn_DuokuPayment);
			duokuButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			duokuButton.setTextColor(Color.BLACK);

			Button monthlyButton = (Button) findViewById(R.id.btn_MonthlyPayment);
			monthlyButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			monthlyButton.setTextColor(Color.BLACK);

			monthlyPanel.setVisibility(View.GONE);

			// The read-payment tab shows both the pay layout and the ad container, and reloads the
			// recommend web page while no ad has been shown.
			payLayout.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);

			if (!adShown)
				loadUrlWithClientId(mContext);
			StatisticsAgent.getInstance(mContext).onEvent("duoku_monthly_payment", null, null, null);
			break;
		}
		// Uses the gallery's current selection, passing its id and the value 1 to the format. The
		// client id is appended when available. The recommend panel is hidden after the load call,
		// and with no selected book the method returns before the reload check at the end.
		case R.id.read_top:
			ReadBookData localReadBookData = recommendAdapter
					.getSelectedBook();
			if (localReadBookData != null) {
				String clientId = ClientIdProvider.getClientId(mContext);
				String url;
				url = String.format("",
						localReadBookData.getBookid(), 1);
				if (clientId != null) {
					url = new StringBuilder(String.valueOf(url)).append(
							"&e_client_id=").append(clientId).toString();
				}
				if (url != null) {
					bookWebView.loadUrl(url);
					recommendPanel.setVisibility(View.GONE);
				}
				StatisticsAgent.getInstance(mContext).onEvent("", null,
						localReadBookData.getBookname(), null);
			} else {
				return;
			}
			break;
		// Launches the reading app if it is installed, and otherwise starts a download labelled
		// with the applet_read_book string.
		case R.id.read_store:
			if (NetworkUtils.isAppInstalled(mContext, ""))
				NetworkUtils.launchApp(mContext, "");
			else
				DownLoadActivity.startDownload(mContext, "",
						mContext.getString(R.string.applet_read_book));
			StatisticsAgent.getInstance(mContext).onEvent("duoku_download", null, null, null);
			break;
		// Like read_top, but the format receives only the book id. Here too, no selected book
		// means an early return.
		case R.id.read_op:
			String clientId = ClientIdProvider.getClientId(mContext);
			ReadBookData selectedBook = recommendAdapter.getSelectedBook();
			if (selectedBook == null)
				return;
			String url = String.format("", selectedBook.getBookid());
			if (clientId != null) {
				url = new StringBuilder(String.valueOf(url)).append(
						"&e_client_id=").append(clientId).toString();
			}
			if (url != null) {
				bookWebView.loadUrl(url);
				recommendPanel.setVisibility(View.GONE);
			}
			StatisticsAgent.getInstance(mContext).onEvent("", null, selectedBook.getBookname(), null);
			break;
		// The failure view doubles as a retry button for the payment status request.
		case R.id.p_fail:
			loadPaymentStatus();
			break;
		// Back works in two steps. If the pay layout is visible, the first press only hides it and
		// returns. The next press closes the payment panels, shows the recommend panel and makes
		// the first payment button look selected again.
		case R.id.btn_back: {
			if (payLayout.getVisibility() == View.VISIBLE) {
				payLayout.setVisibility(View.GONE);
				return;
			}
			
			monthlyPanel.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			recommendPanel.setVisibility(View.VISIBLE);

			Button duokuButton = (Button) findViewById(R.id.btn_DuokuPayment);
			duokuButton.setBackgroundResource(R.drawable.button_reading_pay);
			duokuButton.setTextColor(Color.WHITE);

			Button monthlyButton = (Button) findViewById(R.id.btn_MonthlyPayment);
			monthlyButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			monthlyButton.setTextColor(Color.BLACK);

			Button readButton = (Button) findViewById(R.id.btn_ReadPayment);
			readButton.setBackgroundResource(R.drawable.button_reading_pay_off);
			readButton.setTextColor(Color.BLACK);

			break;
		}
		// A type of -1 stands for the general list and reloads it through loadBookList. Any other
		// type reloads the books of that type.
		case R.id.btn_retry_list:
			ReadBookTypeData localReadBookTypeData = typeAdapter
					.getSelectedType();
			if (localReadBookTypeData.getType() == -1)
				loadBookList();
			else {
				loadTypeBooks(localReadBookTypeData.getType());
			}
			break;
		case R.id.alipay:
			MonthlyPaymentMyPayActivity.start(mContext);
			break;
		default:
			break;
		}
		// Reached by every case that does not return early. A stale cache or an unloaded view
		// triggers a full reload.
		if (isCacheStale() || !loaded) {
			loadCachedData(null);
			loaded = true;
		}
	}

	/**
	 * Long presses on the registered child views are reported as a long press on this widget.
	 */
	@Override
	public boolean onLongClick(View v) {
		return performLongClick();
	}

	/**
	 * Registers again only if onDetachedFromWindow has cleared the flag, so a receiver registered
	 * in setupViews is not registered a second time.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			mContext.registerReceiver(updateReceiver, updateFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * Clears the flag so the next attach registers the receiver again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mContext.unregisterReceiver(updateReceiver);
		receiverRegistered = false;
		super.onDetachedFromWindow();
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onScreenChanged(int[] paramArrayOfInt) {
	}

	@Override
	public final int getWidgetId() {
		return 1008;
	}

	/**
	 * Written by setupViews and loadCachedData from the cache map's save_time entry, and read by
	 * isCacheStale.
	 */
	Date saveTime;
	/**
	 * loadCachedData compares its action argument with these three strings to decide which section
	 * to refresh.
	 */
	static final String ACTION_UPDATE_RECOMMEND = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_RECOMMEND";
	static final String ACTION_UPDATE_TYPE = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_TYPE";
	static final String ACTION_UPDATE_LIST = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_LIST";
	/**
	 * The receiver is constructed with this view and is registered with updateFilter.
	 */
	private BroadcastReceiver updateReceiver = new ReadBookUpdateReceiver(this);
	private IntentFilter updateFilter;
	private boolean receiverRegistered = false;

	WebView recommendWebView;
	/**
	 * While false, setupViews and the read-payment button load the recommend web page. No shown
	 * code sets it to true.
	 */
	boolean adShown = false;
}
