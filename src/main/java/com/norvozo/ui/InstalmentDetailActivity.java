/*
 * Shows the detail page for one good whose id comes in the intent extra "good_id". initData asks
 * APIHttp for that good's detail. The reply fills the title, price and count views and the
 * progress bar, and keeps the fields later passed to PayActivity. It then builds a four-page image
 * pager whose dot indicators follow the selected page. Taps on registered views go to onClick,
 * which opens the past-results, all-records, payment or login screens. Starting payment needs a
 * received price and a logged-in user.
 */
package com.norvozo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.abf.view.ListViewForScrollView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvozo.Constants;
import com.norvozo.R;
import com.norvozo.UrlMgr;
import com.norvozo.adapter.InstalmentDetailListAdapter;
import com.norvozo.adapter.ViewPagerAdapter;
import com.norvozo.http.APIHttp;
import com.norvozo.po.UserBet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InstalmentDetailActivity extends AbActivity implements
		ViewPager.OnPageChangeListener {
	private RelativeLayout rl_past_bet, past_open;
	private TextView tv_more, tv_submit;
	private ScrollView sv;
	private TextView t_price, tv_money, title, join, left, total;
	private ImageView iv_share;
	private APIHttp mApiHttp;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private List<UserBet> data = new ArrayList<UserBet>();
	private InstalmentDetailListAdapter iListAdapter;
	private ListViewForScrollView lv_user;
	/**
	 * good_id comes from the launching intent; subject, body, price and image are set only by a
	 * detail reply and are handed to PayActivity as extras.
	 */
	private String good_id, subject, body, price, image;
	private ProgressBar progressbar;
	private Intent intent;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Its length of four sets how many pager pages and indicator dots are made, and every loop
	 * over pages or dots is bounded by it.
	 */
	private String[] pictures = new String[4];
	private List<View> views;
	private ImageView[] dots; // 用于显示底部滚动指针的位置
	private int currentIndex; // 记录当前的页面

	@Override
	public int bindLayout() {
		return R.layout.activity_instalment_detail;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("商品详情");
		sv = (ScrollView) findViewById(R.id.sv);
		sv.smoothScrollTo(0, 0);// 设置默认显示滚动条位置在顶部
		title = (TextView) findViewById(R.id.title);
		t_price = (TextView) findViewById(R.id.price);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		join = (TextView) findViewById(R.id.join);
		total = (TextView) findViewById(R.id.total);
		left = (TextView) findViewById(R.id.left);
		lv_user = (ListViewForScrollView) findViewById(R.id.lv_user);
		iListAdapter = new InstalmentDetailListAdapter(this, data);
		lv_user.setAdapter(iListAdapter);
		past_open = (RelativeLayout) findViewById(R.id.past_open);
		rl_past_bet = (RelativeLayout) findViewById(R.id.rl_past_bet);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_share = (ImageView) findViewById(R.id.iv_share);
	}

	@Override
	public void initData() {
		preferences = getApplicationContext().getSharedPreferences(
				Constants.APP_name, MODE_PRIVATE);
		mApiHttp = new APIHttp(mContext);
		intent = getIntent();
		good_id = intent.getStringExtra("good_id");
		// The reply arrives later on the main thread. Until then subject, body, price and image
		// stay null, and a submit tap before it does nothing.
		mApiHttp.getGoodDetail(good_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Log.i("data", jsonObject.toString());
				{
					// A reply without an "item" object leaves the screen empty.
					JSONObject object = jsonObject.optJSONObject("item");
					if (object == null) {
						toast("未搜索到数据！");
						return;
					}
					// optString gives an empty string for a missing key, and every "&nbsp;" is
					// removed, so "A&nbsp;B" shows as "AB".
					subject = object.optString("title").replace("&nbsp;", "");
					body = object.optString("description")
							.replace("&nbsp;", "");
					price = object.optString("yunjiage");
					t_price.setText(price);
					title.setText(subject);
					// optDouble gives NaN for a missing or non-numeric "money", and the double is
					// shown unformatted, so 12 appears as "12.0".
					tv_money.setText(object.optDouble("money") + "");
					// optInt gives 0 for a missing or non-numeric count, so these views show 0
					// rather than the request failing.
					total.setText(object.optInt("zongrenshu") + "");
					join.setText(object.optInt("canyurenshu") + "");
					left.setText(object.optInt("shenyurenshu") + "");
					// The bar's maximum is the "zongrenshu" count and its progress the
					// "canyurenshu" count; for example 200 and 50 fill a quarter of the bar.
					progressbar.setMax(object.optInt("zongrenshu"));
					progressbar.setProgress(object.optInt("canyurenshu"));
					image = UrlMgr.URL_Image_PRE
							+ object.optString("thumb");
					// Every pager slot gets the same thumb URL, so all four pages show one image.
					for(int i=0;i<4;i++){
						pictures[i] = UrlMgr.URL_Image_PRE
						+ object.optString("thumb");
					}
					// The pager and dots are built only after a reply with an "item" object, so
					// until then vp and dots stay null.
					initViewPager();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg) {
				Log.i("data", arg.toString());
				toast("网络请求失败！");
			}
		});
		// 模拟数据
		for (int i = 0; i < 10; i++) {
			// Each pass adds one of ten identical fixed entries to the same list object the
			// adapter was built with in initView.
			UserBet userBet = new UserBet();
			userBet.setUserName("憋着中个大的");
			userBet.setBetTime("投注时间：2015.12.28  12:22:36");
			userBet.setBetNum("2222票");
			data.add(userBet);
		}
	}

	@Override
	public void initLisener() {
		super.initLisener();
		// All five views register the activity itself, so onClick tells them apart by comparing
		// the view reference.
		rl_past_bet.setOnClickListener(this);
		past_open.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager控件
	 */
	public void initViewPager() {
		// Each call builds a new page list and adapter, replacing whatever the pager held before.
		views = new ArrayList<View>();
		//灵活加载图片
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < pictures.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			// ImageLoader fetches and sets the bitmap asynchronously, so the ImageView is added to
			// the page list before its image is shown.
			ImageLoader.getInstance().displayImage(pictures[i],iv);
			views.add(iv);
		}
		vp = (ViewPager) findViewById(R.id.image_viewpager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// Page changes arrive in onPageSelected, which keeps the dots in step with the pager.
		vp.setOnPageChangeListener(this);
		//初始化小点
		initDots();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// rl_past_bet and past_open both open PastBetActivity.
		if (v == rl_past_bet) {// 往期揭晓
			intent = new Intent(this, PastBetActivity.class);
			startActivity(intent);
		} else if (v == tv_more) {// 更多参与记录
			intent = new Intent(this, AllBetActivity.class);
			startActivity(intent);
		} else if (v == tv_submit && price != null) {// 提交订单
			// isLogin() decides between opening PayActivity with the good's five fields and
			// showing a dialog that asks the user to log in.
			if(isLogin()){
				intent = new Intent(this, PayActivity.class);
				intent.putExtra("good_id", good_id);
				intent.putExtra("image", image);
				intent.putExtra("subject", subject);
				intent.putExtra("body", body);
				intent.putExtra("price", price);
				startActivity(intent);
			}else{
				// The positive button opens LoginActivity; the negative button has no listener, so
				// it only closes the dialog.
				new AlertDialog.Builder(this).setMessage("请先登录！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent(InstalmentDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消",null).show();
			}
		} else if (v == past_open) {// 往期揭晓
			intent = new Intent(this, PastBetActivity.class);
			startActivity(intent);
		} else if (v == iv_share) {// 分享
			toast("分享");
		}
	}

	/**
	 * 初始化指示小点
	 */
	private void initDots() {
		// Dots are the first pictures.length children of the ll row, each cast to ImageView;
		// getChildAt returns null past the last child, so the row needs at least four ImageView
		// children.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pictures.length];
		// 循环取得小点图片
		for (int i = 0; i < pictures.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(false);// 都设为未选中状态
		}
		// The pager starts on page 0, so only the first dot begins enabled.
		currentIndex = 0;
		dots[currentIndex].setEnabled(true); // 设置为选中状态
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and the already current one are ignored. For example, with
		// currentIndex 0 and position 2, dots[2] is enabled, dots 0, 1 and 3 are disabled, and 2
		// is stored.
		if (positon < 0 || positon > pictures.length - 1
				|| currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(true);
		for (int i = 0; i < pictures.length; i++) {
			if (i == positon) {
				dots[i].setEnabled(true);
			} else {
				dots[i].setEnabled(false);
			}
		}
		currentIndex = positon;
	}

	/**
	 * 设置当前view
	 */
	private void setCurView(int position) {
		// Only positions 0 to 3 reach the pager.
		if (position < 0 || position >= pictures.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurView(position);
		setCurDot(position);
	}
}
