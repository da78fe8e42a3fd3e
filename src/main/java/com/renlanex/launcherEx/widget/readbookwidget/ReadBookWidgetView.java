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
	Map extras = new HashMap();
	boolean loaded = false;
	private RelativeLayout payLayout;

	private AdBanner adBanner;
	private ImageView adCloseIcon;

	public ReadBookWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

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

		List localList1 = new ArrayList();
		ReadBookCache localCache = ReadBookCacheStore.load(mContext);
		if (localCache != null && localCache.getBooks() != null)
			localList1.addAll(localCache.getBooks());
		recommendAdapter = new RecommendAdapter(mContext, localList1,
				new RecommendItemCallback(this));

		List localList2 = new ArrayList();
		if (localCache != null && localCache.getBookTypes() != null)
			localList2.addAll(localCache.getBookTypes());
		typeAdapter = new TypeAdapter(mContext, localList2, new TypeItemCallback(this));

		List localList3 = new ArrayList();
		if (localCache != null && localCache.getBooks() != null)
			localList3.addAll(localCache.getBooks());
		bookListAdapter = new BookListAdapter(mContext, localList3,
				new BookItemCallback(this));

		List localList4 = new ArrayList();
		rankAdapter = new RankAdapter(mContext, localList4, new RankItemCallback(this));

		recommendGallery.setAdapter(recommendAdapter);
		recommendGallery.setOnItemClickListener(recommendAdapter);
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

		updateFilter = new IntentFilter();
		updateFilter.addAction(ACTION_UPDATE_RECOMMEND);
		updateFilter.addAction(ACTION_UPDATE_TYPE);
		updateFilter.addAction(ACTION_UPDATE_LIST);
		mContext.registerReceiver(updateReceiver, updateFilter);
		receiverRegistered = true;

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
		Map localMap = (Map) NetworkUtils.readObject(mContext,
				"readbook_filename.dat");
		boolean bool = false;
		if (localMap != null) {
			this.saveTime = ((Date) localMap.get("save_time"));
			bool = true;
		}
		if (bool) {
			loadCachedData(null);
			loaded = true;
		}

		if (!adShown)
			loadUrlWithClientId(mContext);
	}

	private void loadUrlWithClientId(Context context) {
		Context localContext = context.getApplicationContext();
		if (NetworkUtils.isNetworkAvailable(localContext)) {
			String str = ClientIdProvider.getClientId(localContext);
			if (str != null) {
				String rUrl = String.format("", new Object[] { str });
				recommendWebView.loadUrl(rUrl);
				recommendWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	void loadCachedData(String paramString) {
		Map localMap = (Map) NetworkUtils.readObject(mContext,
				"readbook_filename.dat");
		List localList1 = null;
		List localList2 = null;
		List localList3 = null;
		if (localMap != null) {
			localList1 = (List) localMap.get("recommend_book");
			localList2 = (List) localMap.get("book_list");
			localList3 = (List) localMap.get("book_type_list");
			this.saveTime = ((Date) localMap.get("save_time"));
		}
		if (isCacheStale()) {
			loadRecommend();
			loadTypes();
			loadBookList();
		} else {
			if ((paramString == null)
					|| (paramString.equals(ACTION_UPDATE_RECOMMEND))) {
				if (localList1 != null) {
					recommendAdapter.setData(localList1);
					recommendPanel.setVisibility(View.VISIBLE);
					showBook(recommendAdapter.getSelectedBook());
				} else {
					loadRecommend();
				}
			}
			if ((paramString == null)
					|| (paramString.equals(ACTION_UPDATE_TYPE))) {
				if (localList3 != null)
					typeAdapter.setData(localList3);
				else {
					loadTypes();
				}
			}
			if ((paramString == null)
					|| (paramString.equals(ACTION_UPDATE_LIST))) {
				if (localList2 != null) {
					bookList.setVisibility(View.VISIBLE);
					bookListAdapter.setData(localList2);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				} else {
					loadBookList();
				}
			}
		}
	}

	void loadTypeBooks(int paramInt) {
		loadingView.setVisibility(View.VISIBLE);
		String str = String
				.format("http://xs.duoku.com/xs/?fr=YOUR_PARTNER_ID&pageid=YOUR_PAGE_ID&bookType=%1$d&startPage=0&pageSize=10&showData=typeList",
						new Object[] { Integer.valueOf(paramInt) });
		BookListHolder localBookListHolder = new BookListHolder();
		HttpUtils.request(str, null, new TypeBooksLoadCallback(this,
				localBookListHolder));
	}

	// The cached data counts as stale once it is more than two days old.
	final boolean isCacheStale() {
		boolean isStale = false;
		Date localDate = new Date();
		if ((this.saveTime != null) && (this.saveTime.before(localDate))) {
			long l = (localDate.getTime() - this.saveTime.getTime())
					/ DateUtils.DAY_IN_MILLIS;
			if (l > 2) {
				isStale = true;
			}
		}
		return isStale;
	}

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

	private void loadPaymentStatus() {
		String str = ClientIdProvider.getClientId(mContext);
		if ((str == null) || (!NetworkUtils.isNetworkAvailable(mContext))) {
			loginPanel.setVisibility(View.VISIBLE);
			paymentLoadingView.setVisibility(View.GONE);
		} else {
			paymentLoadingView.setVisibility(View.VISIBLE);
			String localObject = "";
			String paramStr = ParamEncoder.encode(str);
			HttpRequest localHttpRequest = new HttpRequest((String) paramStr);
			MonthlyHolder localMonthlyHolder = new MonthlyHolder();
			HttpUtils
					.request((String) localObject, localHttpRequest,
							new MonthlyPaymentCallback(this,
									localMonthlyHolder));
		}
	}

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
		tabRecommend.setPadding(5, 0, 5, 0);
		tabList.setPadding(5, 0, 5, 0);
	}

	public final void showBook(ReadBookData paramReadBookData) {
		if (paramReadBookData == null)
			return;
		bookTitle.setText(paramReadBookData.getBookname());
		bookDesc.setText(paramReadBookData.getDesc());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_DuokuPayment:
			monthlyPanel.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			StatisticsAgent.getInstance(mContext).onEvent("", null,
					null, null);
			Button localButton1 = (Button) v;
			localButton1.setBackgroundResource(R.drawable.button_reading_pay);
			localButton1.setTextColor(Color.WHITE);

			Button localButton2 = (Button) findViewById(R.id.btn_MonthlyPayment);
			localButton2.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton2.setTextColor(Color.BLACK);

			Button localButton3 = (Button) findViewById(R.id.btn_ReadPayment);
			localButton3.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton3.setTextColor(Color.BLACK);
			break;
		case R.id.btn_MonthlyPayment:
			monthlyPanel.setVisibility(View.VISIBLE);
			StatisticsAgent.getInstance(mContext).onEvent("", null,
					null, null);
			Button localButton4 = (Button) v;
			localButton4.setBackgroundResource(R.drawable.button_reading_pay);
			localButton4.setTextColor(Color.WHITE);

			Button localButton5 = (Button) findViewById(R.id.btn_DuokuPayment);
			localButton5.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton5.setTextColor(Color.BLACK);

			Button localButton6 = (Button) findViewById(R.id.btn_ReadPayment);
			localButton6.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton6.setTextColor(Color.BLACK);

			loadPaymentStatus();
			break;
		case R.id.btn_ReadPayment:
			Button localButton14 = (Button) v;
			localButton14.setBackgroundResource(R.drawable.button_reading_pay);
			localButton14.setTextColor(Color.WHITE);

			Button localButton15 = (Button) findViewById(R.id.btn_DuokuPayment);
			localButton15.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton15.setTextColor(Color.BLACK);

			Button localButton16 = (Button) findViewById(R.id.btn_MonthlyPayment);
			localButton16.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton16.setTextColor(Color.BLACK);

			monthlyPanel.setVisibility(View.GONE);

			payLayout.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);

			if (!adShown)
				loadUrlWithClientId(mContext);
			StatisticsAgent.getInstance(mContext).onEvent("duoku_monthly_payment", null, null, null);
			break;
		case R.id.read_top:
			ReadBookData localReadBookData = (ReadBookData) recommendAdapter
					.getSelectedBook();
			if (localReadBookData != null) {
				String clientId = ClientIdProvider.getClientId(mContext);
				String url;
				url = String.format("", new Object[] {
						localReadBookData.getBookid(), Integer.valueOf(1) });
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
		case R.id.read_store:
			if (NetworkUtils.isAppInstalled(mContext, ""))
				NetworkUtils.launchApp(mContext, "");
			else
				DownLoadActivity.startDownload(mContext, "",
						mContext.getString(R.string.applet_read_book));
			StatisticsAgent.getInstance(mContext).onEvent("duoku_download", null, null, null);
			break;
		case R.id.read_op:
			String localObject = ClientIdProvider.getClientId(mContext);
			ReadBookData localObject2 = (ReadBookData) recommendAdapter.getSelectedBook();
			if (localObject2 == null)
				return;
			String clientId = String.format("", new Object[] { ((ReadBookData) localObject2)
					.getBookid() });
			if (localObject != null) {
				clientId = new StringBuilder(String.valueOf(clientId)).append(
						"&e_client_id=").append((String) localObject).toString();
			}
			if (clientId != null) {
				bookWebView.loadUrl(clientId);
				recommendPanel.setVisibility(View.GONE);
			}
			StatisticsAgent.getInstance(mContext).onEvent("", null, ((ReadBookData) localObject2)
					.getBookname(), null);
			break;
		case R.id.p_fail:
			loadPaymentStatus();
			break;
		case R.id.btn_back:
			if (payLayout.getVisibility() == View.VISIBLE) {
				payLayout.setVisibility(View.GONE);
				return;
			}
			
			monthlyPanel.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			recommendPanel.setVisibility(View.VISIBLE);

			Button localButton7 = (Button) findViewById(R.id.btn_DuokuPayment);
			localButton7.setBackgroundResource(R.drawable.button_reading_pay);
			localButton7.setTextColor(Color.WHITE);

			Button localButton8 = (Button) findViewById(R.id.btn_MonthlyPayment);
			localButton8.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton8.setTextColor(Color.BLACK);

			Button localButton9 = (Button) findViewById(R.id.btn_ReadPayment);
			localButton9.setBackgroundResource(R.drawable.button_reading_pay_off);
			localButton9.setTextColor(Color.BLACK);

			break;
		case R.id.btn_retry_list:
			ReadBookTypeData localReadBookTypeData = (ReadBookTypeData) typeAdapter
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
		if (isCacheStale() || !loaded) {
			loadCachedData(null);
			loaded = true;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return performLongClick();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			mContext.registerReceiver(updateReceiver, updateFilter);
			receiverRegistered = true;
		}
	}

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

	Date saveTime;
	static final String ACTION_UPDATE_RECOMMEND = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_RECOMMEND";
	static final String ACTION_UPDATE_TYPE = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_TYPE";
	static final String ACTION_UPDATE_LIST = "com.renlanex.launcherEx.widget.readbookwidget.ReadBookWidgetView.ACTION_UPDATE_LIST";
	private BroadcastReceiver updateReceiver = new ReadBookUpdateReceiver(this);
	private IntentFilter updateFilter;
	private boolean receiverRegistered = false;

	WebView recommendWebView;
	boolean adShown = false;
}
