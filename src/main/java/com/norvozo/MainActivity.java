/*
 * Main home screen of the app. It joins a location map, a left sliding account menu, a search box,
 * a grid of goods, six recommendation slots and five countdown slots, each filled from its own
 * server request through APIHttp. initData starts the recommendation and countdown requests. Their
 * callbacks write into iViews, i_counts and t_counts, which initView builds, and into Image_ids
 * and Count_ids. onClick later reads those same id arrays to open detail screens. Login state is
 * read from SharedPreferences in initView and again in onActivityResult, and both set the same
 * group of account views to visible or gone.
 */
package com.norvozo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abf.activity.AbActivity;
import com.abf.view.CustomDigitalClock;
import com.abf.view.MyGridView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.norvozo.adapter.InstalmentGridAdapter;
import com.norvozo.cascadingmenu.CascadingMenuPopWindow;
import com.norvozo.cascadingmenu.DBhelper;
import com.norvozo.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.norvozo.game.GameActivity;
import com.norvozo.http.APIHttp;
import com.norvozo.model.Area;
import com.norvozo.po.Good;
import com.norvozo.po.User;
import com.norvozo.ui.AboutActivity;
import com.norvozo.ui.AddressManagerActivity;
import com.norvozo.ui.CashCenterActivity;
import com.norvozo.ui.ChangePasswordActivity;
import com.norvozo.ui.CountDownActivity;
import com.norvozo.ui.CountDownDetailActivity;
import com.norvozo.ui.FeedbackActivity;
import com.norvozo.ui.GetRecordActivity;
import com.norvozo.ui.HaiActivity;
import com.norvozo.ui.InstalmentDetailActivity;
import com.norvozo.ui.InstalmentListViewActivity;
import com.norvozo.ui.JoinRecordActivity;
import com.norvozo.ui.LoginActivity;
import com.norvozo.ui.MyProductActivity;
import com.norvozo.ui.MyRedPaperActivity;
import com.norvozo.ui.PersonalDataActivity;
import com.norvozo.ui.RealNameActivity;
import com.norvozo.ui.SupportActivity;
import com.norvozo.ui.TicketActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AbActivity {

	/**
	 * Set in bindLayout and used as the Toast context by the location listener and
	 * centerToMyLocation.
	 */
	private Context context;

	private SlidingMenu menu;

	/**
	 * Built lazily on the first address tap in showPopMenu, then kept and reused so later taps
	 * only show or dismiss it.
	 */
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;

	private TextView tv_address;

	private TextView tv_one_yuan;
	private TextView tv_one_h;
	private TextView tv_goods;

	private TextView tv_my;

	private TextView tv_cash;

	private TextView tv_game;

	private EditText search;

	private LinearLayout count_time_more;
	private CustomDigitalClock tv_0;
	private CustomDigitalClock tv_1;
	private CustomDigitalClock tv_2;
	private CustomDigitalClock tv_3;
	private CustomDigitalClock tv_4;

	private LinearLayout ll_count_down_one;
	private LinearLayout ll_count_down_two;
	private LinearLayout ll_count_down_three;
	private LinearLayout ll_count_down_four;
	private LinearLayout ll_count_down_five;

	private ImageView iv_recommend_1;
	private ImageView iv_recommend_2;
	private ImageView iv_recommend_3;
	private ImageView iv_recommend_4;
	private ImageView iv_recommend_5;
	private ImageView iv_recommend_6;

	private LinearLayout ll_quick_more;

	private ImageView iv_user_center;

	private MyGridView instalment_gridview;
	private InstalmentGridAdapter iGridAdapter;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String username;

	private APIHttp mApiHttp;

	private DBhelper dBhelper;
	private ArrayList<Area> provinceList;

	/**
	 * One Intent field shared by every navigation branch; each branch overwrites it before it
	 * starts an activity.
	 */
	private Intent it;

	private AppContext appContext;
	/**
	 * Allocated in initData with five slots, one per countdown clock; a slot stays null until the
	 * countdown response fills it, so tapping that slot earlier sends a null "good_id".
	 */
	private String[] Count_ids = null;
	/**
	 * Six slots, index-matched to iViews; they are filled by the recommendation response and read
	 * by the iv_recommend_N click cases.
	 */
	private String[] Image_ids = null;
	/**
	 * The same list instance is passed to InstalmentGridAdapter and appended to by setList, and
	 * the grid click handler indexes it by position.
	 */
	private List<Good> goodList = new ArrayList<Good>();

	private ImageView iv_0;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;

	/**
	 * Index i pairs image i_counts[i] with clock t_counts[i] and Count_ids[i], so countdown entry
	 * i lands in one slot.
	 */
	private ImageView[] i_counts;
	private CustomDigitalClock[] t_counts;

	private ImageView[] iViews;

	/**
	 * Read from AppContext in initView and refreshed in onActivityResult; the record entries test
	 * it for null to decide on the login toast.
	 */
	private User user;
	private ImageView user_icon;
	private LinearLayout lL_mine;
	private LinearLayout ll_coupon;
	private LinearLayout ll_hai;
	private LinearLayout ll_red_envelope;
	private LinearLayout ll_join_record;
	private LinearLayout ll_get_record;
	private LinearLayout ll_cert_real_name;
	private LinearLayout ll_seller;
	private LinearLayout ll_change_password;
	private LinearLayout ll_top_login;
	private Button button_register;
	private TextView textview_username;
	private LinearLayout ll_support;
	private LinearLayout ll_question;
	private LinearLayout lL_mine0;
	private LinearLayout ll_about;
	private LinearLayout ll_address;
	private LinearLayout ll_exit;

	@Override
	public int bindLayout() {
		// The map SDK is initialized here, ahead of returning the layout id, because the layout
		// holds the MapView that initView later looks up.
		SDKInitializer.initialize(getApplicationContext());
		context = this;
		return R.layout.activity_main;
	}

	// 定位相关
	private LocationClient mLocationClient;
	/**
	 * Receives every fix while the client is started and stores the latest coordinates in the
	 * fields below.
	 */
	private MyLocationListener myLocationListener;
	/**
	 * Written by the location listener; stays 0.0 until the first fix arrives.
	 */
	private double myLongtitude;
	private double myLatitude;

	/**
	 * Only creates and configures the client; it is started in onStart and stopped in onStop, so
	 * fixes are delivered only between those calls.
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates are handed unconverted to the map's LatLng and MyLocationData in the
		// listener.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true); // 设置需要地址信息
		option.setOpenGps(true); // 可以使用GPS进行定位
		// With a 1000 ms span the client keeps reporting about once a second while started, and
		// each report goes through MyLocationListener.
		option.setScanSpan(1000); // 多久get一次GPS
		mLocationClient.setLocOption(option);
	}

	@Override
	public void initData() {
		// Creates mLocationClient, which onStart and onStop dereference.
		initLocation();
		mApiHttp = new APIHttp(this);
		// Sizes 5 and 6 match the countdown and recommendation view arrays; the loops below cap
		// their indices at these sizes.
		Count_ids = new String[5];
		Image_ids = new String[6];

		// Recommendation request; its callback indexes iViews, which must already be built by
		// initView.
		mApiHttp.getREMENTUIJIAN(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("data", response.toString());
				JSONArray jsonArray = response.optJSONArray("shoplistrenqi");
				// Fills up to six recommend views in iViews; a missing or shorter "shoplistrenqi"
				// fills fewer and leaves the rest empty.
				for (int i = 0; jsonArray != null && i < 6 && i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					// Stores the id at the same index as the image, so tapping iv_recommend_(i+1)
					// opens goods id Image_ids[i].
					Image_ids[i] = object.optString("id");
					// Image URL is the UrlMgr prefix joined to the item's "thumb" path; the loader
					// fills the view when the download finishes.
					ImageLoader.getInstance().displayImage(
							UrlMgr.URL_Image_PRE + object.optString("thumb"),
							iViews[i]);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("data", error.toString());
			}
		});

		// Countdown request; entry i drives clock t_counts[i], image i_counts[i] and Count_ids[i].
		mApiHttp.countDown(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				JSONArray array = response.optJSONArray("list");
				// Up to five entries are read, one per countdown clock and image in t_counts and
				// i_counts; a missing or shorter "list" fills fewer.
				for (int i = 0; array != null && i < 5 && i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					ImageLoader.getInstance().displayImage(
							UrlMgr.URL_Image_PRE + object.optString("thumb"),
							i_counts[i]);
					Count_ids[i] = object.optString("id");
					// Only the gap between the two server values is added to the device clock, so
					// skew between the server's clock and the phone's does not shift the end time;
					// for example xsjx_time 5000 and time 2000 give an end of now + 3000.
					t_counts[i].setEndTime(System.currentTimeMillis()
							+ object.optLong("xsjx_time")
							- object.optLong("time"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("data", error.toString());
			}
		});
	}

	/**
	 * Loads the home goods grid; it is called from initView after iGridAdapter is created, because
	 * the callback uses the adapter.
	 */
	public void setList() {
		mApiHttp.getIndexData(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				JSONArray jsonArray = response.optJSONArray("li");
				// An empty array or a missing "li" key shows a toast instead of touching the grid.
				if (jsonArray != null && jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						// Maps each JSON object to a Good; missing numeric keys become 0 and
						// missing strings become "" through the opt getters.
						Good good = new Good();
						good.setId(object.optInt("id"));
						good.setName(object.optString("title"));
						good.setImgurl(object.optString("thumb"));
						good.setAll(object.optInt("zongrenshu"));
						good.setJoin(object.optInt("canyurenshu"));
						good.setLeft(object.optInt("shenyurenshu"));
						goodList.add(good);
					}
					// Passes the same list the adapter was built with, so the adapter shows every
					// good appended so far.
					iGridAdapter.setList(goodList);
				} else {
					toast("未搜索到数据！");
				}

				// The progress indicator is dismissed only on success; the error listener below
				// logs and toasts.
				cancelProgress();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("data", error.toString());
				toast("网络请求失败！");
			}
		});
	}

	/**
	 * Order matters: the map and menu come first, then the view lookups, and the arrays that the
	 * initData callbacks use are assembled before the login-state branch at the end.
	 */
	@Override
	public void initView() {
		super.initView();
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置地图的缩放级别为16，级别越大，细节越多
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		// Starts the map at zoom 16; centerToMyLocation applies the same level again before it
		// recenters.
		mBaiduMap.setMapStatus(msu);
		// Starts the Umeng update check when the screen is created.
		UmengUpdateAgent.update(this);
		/** slidemenu Begin */
		menu = new SlidingMenu(this);
		// Menu slides in from the left, and full-screen touch lets a swipe anywhere on the content
		// open it.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area, leaving the window decor in place.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.activity_my);
		/** slidemenu End */
		tv_one_yuan = (TextView) findViewById(R.id.tv_one_yuan);
		tv_one_h = (TextView) findViewById(R.id.tv_one_h);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_game = (TextView) findViewById(R.id.tv_game);
		search = (EditText) findViewById(R.id.search);
		// Must follow the lookup of search, because it registers the listener on that field.
		searchClick();

		tv_cash = (TextView) findViewById(R.id.tv_cash);

		instalment_gridview = (MyGridView) findViewById(R.id.instalment_gridview);
		// The adapter is created before setList runs; the response arrives later and only then
		// calls iGridAdapter.setList, so calling setAdapter after setList is fine.
		iGridAdapter = new InstalmentGridAdapter(this, goodList);
		setList();
		instalment_gridview.setAdapter(iGridAdapter);
		instalment_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				it = new Intent(MainActivity.this,
						InstalmentDetailActivity.class);
				// Position indexes goodList directly, and the int id is turned into a String extra
				// by concatenating it with "".
				it.putExtra("good_id", goodList.get(position).getId() + "");
				startActivity(it);
			}
		});

		iv_user_center = (ImageView) findViewById(R.id.iv_user_center);

		tv_address = (TextView) findViewById(R.id.tv_address);

		dBhelper = new DBhelper(this);
		// Province list comes from the local database and becomes the top level of the address
		// popup.
		provinceList = dBhelper.getProvince();

		count_time_more = (LinearLayout) findViewById(R.id.count_time_more);
		tv_0 = (CustomDigitalClock) findViewById(R.id.tv_0);
		tv_1 = (CustomDigitalClock) findViewById(R.id.tv_1);
		tv_2 = (CustomDigitalClock) findViewById(R.id.tv_2);
		tv_3 = (CustomDigitalClock) findViewById(R.id.tv_3);
		tv_4 = (CustomDigitalClock) findViewById(R.id.tv_4);

		iv_0 = (ImageView) findViewById(R.id.iv_0);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);

		// These arrays, plus iViews below, are what the asynchronous callbacks in initData index
		// into.
		i_counts = new ImageView[] { iv_0, iv_1, iv_2, iv_3, iv_4 };
		t_counts = new CustomDigitalClock[] { tv_0, tv_1, tv_2, tv_3, tv_4 };

		ll_count_down_one = (LinearLayout) findViewById(R.id.ll_count_down_one);
		ll_count_down_two = (LinearLayout) findViewById(R.id.ll_count_down_two);
		ll_count_down_three = (LinearLayout) findViewById(R.id.ll_count_down_three);
		ll_count_down_four = (LinearLayout) findViewById(R.id.ll_count_down_four);
		ll_count_down_five = (LinearLayout) findViewById(R.id.ll_count_down_five);

		iv_recommend_1 = (ImageView) findViewById(R.id.iv_recommend_1);
		iv_recommend_2 = (ImageView) findViewById(R.id.iv_recommend_2);
		iv_recommend_3 = (ImageView) findViewById(R.id.iv_recommend_3);
		iv_recommend_4 = (ImageView) findViewById(R.id.iv_recommend_4);
		iv_recommend_5 = (ImageView) findViewById(R.id.iv_recommend_5);
		iv_recommend_6 = (ImageView) findViewById(R.id.iv_recommend_6);

		ll_quick_more = (LinearLayout) findViewById(R.id.ll_quick_more);

		iViews = new ImageView[] { iv_recommend_1, iv_recommend_2,
				iv_recommend_3, iv_recommend_4, iv_recommend_5, iv_recommend_6 };

		// Private preferences hold the login flag and the "mobile" value that is shown as the
		// username.
		preferences = this.getSharedPreferences(Constants.APP_name,
				Context.MODE_PRIVATE);
		appContext = (AppContext) getApplicationContext();
		user = appContext.getLoginUser();
		user_icon = (ImageView) findViewById(R.id.user_icon);
		lL_mine = (LinearLayout) findViewById(R.id.lL_mine);

		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		ll_hai = (LinearLayout) findViewById(R.id.ll_hai);
		ll_red_envelope = (LinearLayout) findViewById(R.id.ll_red_envelope);
		ll_join_record = (LinearLayout) findViewById(R.id.ll_join_record);
		ll_get_record = (LinearLayout) findViewById(R.id.ll_get_record);
		ll_cert_real_name = (LinearLayout) findViewById(R.id.ll_cert_real_name);
		ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
		ll_top_login = (LinearLayout) findViewById(R.id.ll_top_login);
		button_register = (Button) findViewById(R.id.button_register);
		ll_support = (LinearLayout) findViewById(R.id.ll_support);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		textview_username = (TextView) findViewById(R.id.textview_username);
		lL_mine0 = (LinearLayout) findViewById(R.id.lL_mine0);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
		ll_seller = (LinearLayout) findViewById(R.id.ll_seller);

		// Logged in hides the login prompt lL_mine and shows the username bar, the exit row and
		// the seller row; logged out does the opposite. onActivityResult repeats both cases.
		if (preferences.getBoolean(Constants.App_isLogin, false)) {
			username = preferences.getString("mobile", "");
			lL_mine.setVisibility(View.GONE);
			textview_username.setText(username);
			ll_top_login.setVisibility(View.VISIBLE);
			ll_exit.setVisibility(View.VISIBLE);
			ll_seller.setVisibility(View.VISIBLE);

		} else {
			lL_mine.setVisibility(View.VISIBLE);
			ll_top_login.setVisibility(View.GONE);
			ll_exit.setVisibility(View.GONE);
			ll_seller.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a search only on the keyboard's search action, then opens the goods list with the
	 * typed text.
	 */
	public void searchClick() {
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				{
					// Any other editor action returns false so the field's default handling still
					// runs.
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					// 软键盘上的搜索键
					{
						// Hides the soft keyboard before it checks the text or navigates away.
						InputMethodManager imm = (InputMethodManager) search
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						// 隐藏输入法
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// Removes every space, not only the ends: "  " becomes "" and gets the
						// empty toast, while "a b" is sent as "ab".
						String search_str = search.getText().toString()
								.replace(" ", "");
						if (search_str.equals("")) {
							toast("输入内容为空！");
						} else {
							search.getInputType();
							it = new Intent(MainActivity.this,
									InstalmentListViewActivity.class);
							it.putExtra("search", search_str);
							startActivity(it);
							// Moves the cursor to the end of the unchanged text for when the user
							// comes back.
							search.setSelection(search.getText().length());
						}
					} else
						// 不是搜索动作，什么都不执行
						return false;
				}
				// Returning true consumes the search action, including the empty-input case.
				return true;
			}
		});
	}

	/**
	 * Routes every tappable view to this activity's onClick; each field must already be assigned
	 * in initView or this call fails with a null reference.
	 */
	@Override
	public void initLisener() {
		super.initLisener();
		tv_address.setOnClickListener(this);
		tv_one_yuan.setOnClickListener(this);
		tv_one_h.setOnClickListener(this);
		tv_goods.setOnClickListener(this);
		tv_my.setOnClickListener(this);
		tv_game.setOnClickListener(this);
		iv_user_center.setOnClickListener(this);

		count_time_more.setOnClickListener(this);
		ll_count_down_one.setOnClickListener(this);
		ll_count_down_two.setOnClickListener(this);
		ll_count_down_three.setOnClickListener(this);
		ll_count_down_four.setOnClickListener(this);
		ll_count_down_five.setOnClickListener(this);

		iv_recommend_1.setOnClickListener(this);
		iv_recommend_2.setOnClickListener(this);
		iv_recommend_3.setOnClickListener(this);
		iv_recommend_4.setOnClickListener(this);
		iv_recommend_5.setOnClickListener(this);
		iv_recommend_6.setOnClickListener(this);

		ll_quick_more.setOnClickListener(this);

		user_icon.setOnClickListener(this);
		lL_mine.setOnClickListener(this);

		ll_coupon.setOnClickListener(this);
		ll_hai.setOnClickListener(this);
		ll_red_envelope.setOnClickListener(this);
		ll_join_record.setOnClickListener(this);
		ll_get_record.setOnClickListener(this);
		ll_cert_real_name.setOnClickListener(this);
		ll_seller.setOnClickListener(this);
		ll_change_password.setOnClickListener(this);
		button_register.setOnClickListener(this);
		lL_mine0.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		ll_support.setOnClickListener(this);
		ll_question.setOnClickListener(this);

		tv_cash.setOnClickListener(this);
	}

	/**
	 * First call builds the popup, attaches the selection listener and shows it. Later calls
	 * toggle it: dismiss when it is showing, otherwise show it again under tv_address with a 5 px
	 * offset.
	 */
	private void showPopMenu() {
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(
					getApplicationContext(), provinceList);
			// 监听选项点击接口
			cascadingMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(tv_address, 5, 5);
		} else {
			if (cascadingMenuPopWindow != null
					&& cascadingMenuPopWindow.isShowing()) {
				cascadingMenuPopWindow.dismiss();
			} else {
				cascadingMenuPopWindow.showAsDropDown(tv_address, 5, 5);
			}
		}
	}

	/**
	 * Every tap dispatches here by view id; unknown ids fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_user_center:
			menu.showMenu();
			break;
		case R.id.tv_address:
			showPopMenu();
			break;
		case R.id.tv_one_yuan:
			it = new Intent(this, InstalmentListViewActivity.class);
			// The list screen gets a price extra: 1 here, 10 for tv_one_h and 10000 for
			// ll_quick_more.
			it.putExtra("price", 1);
			startActivity(it);
			break;
		case R.id.tv_one_h:
			it = new Intent(this, InstalmentListViewActivity.class);
			it.putExtra("price", 10);
			startActivity(it);
			break;
		case R.id.tv_cash:
			forward(CashCenterActivity.class);
			break;
		case R.id.tv_game:
			forward(GameActivity.class);
			break;
		case R.id.tv_goods:
			it = new Intent(this, InstalmentListViewActivity.class);
			// Same list screen, flagged with isShop; tv_my opens it with no extras at all.
			it.putExtra("isShop", true);
			startActivity(it);
			break;
		case R.id.tv_my:
			it = new Intent(this, InstalmentListViewActivity.class);
			startActivity(it);
			break;
		case R.id.count_time_more:
			it = new Intent(this, CountDownActivity.class);
			startActivity(it);
			break;
		case R.id.ll_count_down_one:
			it = new Intent(this, CountDownDetailActivity.class);
			// Slots one to five read Count_ids[0] to [4]; a slot is null until the countdown
			// response has filled it.
			it.putExtra("good_id", Count_ids[0]);
			startActivity(it);
			break;
		case R.id.ll_count_down_two:
			it = new Intent(this, CountDownDetailActivity.class);
			it.putExtra("good_id", Count_ids[1]);
			startActivity(it);
			break;
		case R.id.ll_count_down_three:
			it = new Intent(this, CountDownDetailActivity.class);
			it.putExtra("good_id", Count_ids[2]);
			startActivity(it);
			break;
		case R.id.ll_count_down_four:
			it = new Intent(this, CountDownDetailActivity.class);
			it.putExtra("good_id", Count_ids[3]);
			startActivity(it);
			break;
		case R.id.ll_count_down_five:
			it = new Intent(this, CountDownDetailActivity.class);
			it.putExtra("good_id", Count_ids[4]);
			startActivity(it);
			break;
		case R.id.iv_recommend_1:
			it = new Intent(this, InstalmentDetailActivity.class);
			// Recommendation slots one to six read Image_ids[0] to [5], which the initData
			// recommendation response fills.
			it.putExtra("good_id", Image_ids[0]);
			startActivity(it);
			break;
		case R.id.iv_recommend_2:
			it = new Intent(this, InstalmentDetailActivity.class);
			it.putExtra("good_id", Image_ids[1]);
			startActivity(it);
			break;
		case R.id.iv_recommend_3:
			it = new Intent(this, InstalmentDetailActivity.class);
			it.putExtra("good_id", Image_ids[2]);
			startActivity(it);
			break;
		case R.id.iv_recommend_4:
			it = new Intent(this, InstalmentDetailActivity.class);
			it.putExtra("good_id", Image_ids[3]);
			startActivity(it);
			break;
		case R.id.iv_recommend_5:
			it = new Intent(this, InstalmentDetailActivity.class);
			it.putExtra("good_id", Image_ids[4]);
			startActivity(it);
			break;
		case R.id.iv_recommend_6:
			it = new Intent(this, InstalmentDetailActivity.class);
			it.putExtra("good_id", Image_ids[5]);
			startActivity(it);
			break;
		case R.id.ll_quick_more:
			it = new Intent(this, InstalmentListViewActivity.class);
			it.putExtra("price", 10000);
			startActivity(it);
			break;
		case R.id.button_register:
			it = new Intent(this, LoginActivity.class);
			// Request code 12 matches no requestCode case in onActivityResult, so only a returned
			// resultCode of 10 changes the view after this login.
			startActivityForResult(it, 12);
			break;
		case R.id.ll_exit:

			// Nothing changes until the user confirms; the negative button has no listener and
			// only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出当前账号?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// clear() also removes "mobile", so the logged-out flag written next
							// is the only key left after commit.
							editor = preferences.edit();
							editor.clear();
							editor.putBoolean(Constants.App_isLogin, false);
							editor.commit();
							it = new Intent(MainActivity.this,
									LoginActivity.class);
							// Request code 1 makes onActivityResult switch the menu back to the
							// logged-out layout when the login screen returns.
							startActivityForResult(it, 1);

						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.user_icon:
			forward(PersonalDataActivity.class);
			break;
		case R.id.ll_coupon:
			it = new Intent(this, TicketActivity.class);
			startActivity(it);
			break;
		case R.id.ll_hai:
			it = new Intent(this, HaiActivity.class);
			startActivity(it);
			break;
		case R.id.ll_red_envelope:
			it = new Intent(this, MyRedPaperActivity.class);
			startActivity(it);
			break;
		case R.id.ll_join_record:
			it = new Intent(this, JoinRecordActivity.class);
			startActivity(it);
			// The record screen opens either way; a missing login user adds only a toast shown
			// over it.
			if (user == null) {
				Toast.makeText(this, "亲，请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_get_record:
			it = new Intent(this, GetRecordActivity.class);
			startActivity(it);
			if (user == null) {
				Toast.makeText(this, "亲，请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_change_password:
			it = new Intent(this, ChangePasswordActivity.class);
			startActivity(it);
			break;
		case R.id.ll_address:
			it = new Intent(this, AddressManagerActivity.class);
			startActivity(it);
			break;
		case R.id.ll_cert_real_name:
			it = new Intent(this, RealNameActivity.class);
			startActivity(it);
			break;
		case R.id.ll_seller:
			it = new Intent(this, MyProductActivity.class);
			startActivity(it);
			break;
		case R.id.lL_mine0:
			it = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			it.setAction(Intent.ACTION_DIAL);
			it.setData(Uri.parse("tel:10000000000"));
			startActivity(it);
			break;
		case R.id.ll_question:
			it = new Intent(this, FeedbackActivity.class);
			startActivity(it);
			break;
		case R.id.ll_support:
			it = new Intent(this, SupportActivity.class);
			startActivity(it);
			break;
		case R.id.ll_about:
			it = new Intent(this, AboutActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	// 在Activity中实现接口来获取参数
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		/**
		 * Shows the selected area name in tv_address and echoes it in a toast.
		 */
		@Override
		public void getValue(Area value) {
			tv_address.setText(value.getName());
			Toast.makeText(MainActivity.this.getApplicationContext(),
					"" + value.getName(), Toast.LENGTH_SHORT).show();
		}

	}

	// 定位
	private MapView mMapView;

	private BaiduMap mBaiduMap;

	/**
	 * Makes only the first location fix recenter the map and show the toast; later fixes just move
	 * the location marker.
	 */
	private boolean isFirstIn = true;

	/**
	 * Turns on the map's location layer and starts the client, so fixes flow only while the
	 * activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 开启图层定位
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient.isStarted();
		// 启动定位
		mLocationClient.start();
	}

	/**
	 * Pairs with onStart: stops both the location layer and the client, so no fixes arrive in the
	 * background.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		// 停止定位，onStart再启动
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView.onResume(),实现地图生命周期管理
		MobclickAgent.onResume(this);
		// The map view follows the activity lifecycle through onResume, onPause and onDestroy.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause(),实现地图生命周期管理
		MobclickAgent.onPause(this);
		mMapView.onPause();
	}

	/**
	 * Back closes the sliding menu if it is open. Otherwise two presses within 2000 ms exit: a
	 * press at t shows the toast and sets exitTime to t, a second at t+1500 finishes, but one at
	 * t+2500 shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (menu.isMenuShowing()) {
					menu.toggle();
				} else {
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						this.toast("再按一次退出程序");
						exitTime = System.currentTimeMillis();
					} else {
						this.finish();
						System.exit(0);
					}
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 0, so the first back press always exceeds 2000 ms and shows the toast.
	 */
	private long exitTime = 0;

	/**
	 * Both switches run in sequence. After logout (requestCode 1) followed by a login that returns
	 * resultCode 10, the first switch hides the account rows and the second shows them again, so
	 * the logged-in layout wins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshed before the switches so the record entries' null check sees the current login.
		user = appContext.getLoginUser();

		// 退出当前账号后从登录界面返回
		switch (requestCode) {
		case 1:
			username = preferences.getString("mobile", "");
			lL_mine.setVisibility(View.VISIBLE);
			ll_top_login.setVisibility(View.GONE);
			ll_exit.setVisibility(View.GONE);
			ll_seller.setVisibility(View.GONE);
			break;
		}

		// 登录界面登录成功后返回
		switch (resultCode) {
		case 10:
			username = preferences.getString("mobile", "");
			lL_mine.setVisibility(View.GONE);
			textview_username.setText(username);
			ll_top_login.setVisibility(View.VISIBLE);
			ll_exit.setVisibility(View.VISIBLE);
			ll_seller.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Uses the last stored coordinates, which are 0.0 and 0.0 before any fix. It sets zoom 16
	 * first, then animates to the point and toasts the values.
	 */
	private void centerToMyLocation() {
		MapStatusUpdate msus = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msus);
		LatLng latLng = new LatLng(this.myLatitude, this.myLongtitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(msu);

		Toast.makeText(context,
				"纬度:" + this.myLatitude + "\n经度:" + this.myLongtitude,
				Toast.LENGTH_SHORT).show();
	}

	// 定位图标的方向
	private float mCurrentX;

	/**
	 * Each fix updates the map marker and the stored coordinates; only the first one also
	 * recenters the map.
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Marker accuracy comes from the fix radius, and direction comes from mCurrentX.
			MyLocationData data = new MyLocationData.Builder()//
					.direction(mCurrentX)//
					.accuracy(location.getRadius())//
					.latitude(location.getLatitude())//
					.longitude(location.getLongitude())//
					.build();
			mBaiduMap.setMyLocationData(data);

			// Stored so that centerToMyLocation can recenter later without waiting for a new fix.
			MainActivity.this.myLatitude = location.getLatitude();
			MainActivity.this.myLongtitude = location.getLongitude();

			// 第一次定位时，设置地图中心点
			if (isFirstIn) {
				LatLng latLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(msu);
				// Cleared after the first recenter, so later fixes leave the user's panning alone.
				isFirstIn = false;
				Toast.makeText(
						context,
						"纬度" + location.getLatitude() + "\n"
								+ "经度" + location.getLongitude() + "\n"
								+ location.getAddrStr(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
