/*
 * Shows one good's detail page for the good_id passed in the launching intent, and lets the user
 * go to payment, past results or all bets. initData reads the id and requests the detail. The
 * response fills the text views, the four picture URLs and the countdown, then builds the image
 * pager, so initView must have found those views first. The pager and the row of dots stay in step
 * through currentIndex, which is updated on each page selection. The pay button forwards the
 * good's fields from the response to the payment screen.
 */
package com.norvozo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.abf.view.CustomDigitalClock;
import com.abf.view.ListViewForScrollView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class CountDownDetailActivity extends AbActivity implements
		ViewPager.OnPageChangeListener {

	private Intent it;
	private ListViewForScrollView lv_user;
	private RelativeLayout past_open;
	private RelativeLayout rl_past_bet;
	private InstalmentDetailListAdapter iListAdapter;
	/**
	 * Rows for the bet list; initData fills it with ten identical UserBet entries, which the list
	 * view's adapter displays.
	 */
	private List<UserBet> data = new ArrayList<UserBet>();
	private ScrollView sv;

	private TextView tv_more;
	/** 定义ViewPager对象 */
	private ViewPager vp;

	/** 定义ViewPager适配器 */
	private ViewPagerAdapter vpAdapter;

	/** 定义存放滚动页面图片地址的数组 */
	private String[] pictures = new String[4];

	/** 定义一个ArrayList来存放View */
	private List<View> views;

	/** 当前选中的页面下标 */
	private int currentIndex;

	/** 定义一个数组来存放圆点ImageView */
	private ImageView[] dots;

	private TextView title;
	private TextView qishu;
	private TextView t_price;
	private TextView tv_money;

	private CustomDigitalClock tv_count_down_time;

	private TextView tv_submit;

	/**
	 * Kept as a String because it is both sent to the detail request and forwarded unchanged to
	 * the pay screen.
	 */
	private String good_id;
	private APIHttp mApiHttp;
	/**
	 * subject, body, price and image are set by the detail response and forwarded as extras to the
	 * pay screen.
	 */
	private String subject;
	private String body;
	private String price;
	private String image;

	@Override
	public int bindLayout() {
		return R.layout.activity_count_down_detail;
	}

	@Override
	public void initData() {
		mApiHttp = new APIHttp(this);
		it = getIntent();
		good_id = it.getStringExtra("good_id");
		
		mApiHttp.getGoodDetail(good_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("data", response.toString());
				// A reply without "item" leaves the screen empty.
				JSONObject mJsonObject = response.optJSONObject("item");
				if (mJsonObject == null) {
					toast("未搜索到数据！");
					return;
				}
				subject =mJsonObject.optString("title");
				// Strips literal "&nbsp;" entities so they do not show in the title or the pay
				// screen.
				subject = subject.replace("&nbsp;", "");
				body = mJsonObject.optString("description");
				body = body.replace("&nbsp;", "");
				price = mJsonObject.optString("yunjiage");
				t_price.setText("现价："+"¥" + price);
				title.setText(subject);
				qishu.setText("期号:" + "第"+mJsonObject.optInt("qishu")+"期");
				tv_money.setText("原价："+ "¥" + mJsonObject.optDouble("money"));
				// The same thumb URL fills image and all four pager slots, so every page shows one
				// picture.
				image = UrlMgr.URL_Image_PRE+mJsonObject.optString("thumb");
				for (int i = 0; i < 4; i++) {
					pictures[i] = UrlMgr.URL_Image_PRE+mJsonObject.optString("thumb");
				}
				// The clock's end is the current millisecond count plus xsjx_time minus time, so
				// the difference is treated as milliseconds; for example, time 100 and xsjx_time
				// 160 put the end 60 ms from now.
				tv_count_down_time.setEndTime(System.currentTimeMillis() + mJsonObject.optLong("xsjx_time") - mJsonObject.optLong("time"));
				// Built only here, after pictures is filled, so the pager and dots exist only once
				// a detail response with an item arrives.
				initViewPager();
				
				
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("data", error.toString());
				toast("网络请求失败！");
			}
		});

		for (int i = 0; i < 10; i++) {
			UserBet mUserBet = new UserBet();
			mUserBet.setUserName("懋着中个大的");
			mUserBet.setBetTime("投注时间：2015.12.28  12:22:36");
			mUserBet.setBetNum("2222票");
			data.add(mUserBet);
		}
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("商品详情");
		sv = (ScrollView) findViewById(R.id.sv);
		sv.smoothScrollTo(0, 0);
		title = (TextView) findViewById(R.id.title);
		qishu = (TextView) findViewById(R.id.qishu);
		t_price = (TextView) findViewById(R.id.price);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// The strike-through marks the original price.
		tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_count_down_time = (CustomDigitalClock) findViewById(R.id.tv_count_down_time);
		lv_user = (ListViewForScrollView) findViewById(R.id.lv_user);
		iListAdapter = new InstalmentDetailListAdapter(this, data);
		lv_user.setAdapter(iListAdapter);
		past_open = (RelativeLayout) findViewById(R.id.past_open);
		rl_past_bet = (RelativeLayout) findViewById(R.id.rl_past_bet);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

	}

	/**
	 * Wraps one full-size ImageView per picture URL in a new adapter and loads each image through
	 * the shared ImageLoader. It then registers this activity for page changes before setting up
	 * the dots.
	 */
	public void initViewPager() {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		// 初始化图片列表
		for (int i = 0; i < pictures.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			ImageLoader.getInstance().displayImage(pictures[i], iv);
			views.add(iv);
		}
		vp = (ViewPager) findViewById(R.id.image_viewpager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		// 初始化底部小点
		initDots();
	}

	@Override
	public void initLisener() {
		super.initLisener();
		// Every click goes to onClick below, which tells the views apart by identity.
		past_open.setOnClickListener(this);
		rl_past_bet.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both rl_past_bet and past_open open PastBetActivity.
		if (v == rl_past_bet) {
			it = new Intent(CountDownDetailActivity.this, PastBetActivity.class);
			startActivity(it);
		} else if (v == tv_more) {
			it = new Intent(this, AllBetActivity.class);
			startActivity(it);
		} else if (v == tv_submit && price != null) {
			// Taps before the response has filled the good's fields do nothing.
			if (isLogin()) {
				it = new Intent(this, PayActivity.class);
				it.putExtra("good_id",good_id);
				it.putExtra("image", image);
				it.putExtra("subject", subject);
				it.putExtra("body", body);
				it.putExtra("price", price);
				startActivity(it);
			} else {
				// When the user is not logged in, a dialog offers the login screen; cancelling
				// just closes it.
				new AlertDialog.Builder(this).setMessage("请先登录！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								it = new Intent(CountDownDetailActivity.this, LoginActivity.class);
								startActivity(it);
							}
						}).setNegativeButton("取消", null).show();
			}
		} else if (v == past_open) {
			it = new Intent(this, PastBetActivity.class);
			startActivity(it);
		}

	}

	/**
	 * 初始化滚动小圆点
	 */
	private void initDots() {
		// The ll container must hold at least as many ImageView children as pictures has entries,
		// since child i becomes dot i.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[pictures.length];

		// 循环取得小点图片
		for (int i = 0; i < pictures.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(false);// 都设为未选中
		}

		// 设置第一个为选中状态
		currentIndex = 0;
		// The first dot starts selected, matching the pager's default position.
		dots[currentIndex].setEnabled(true);
	}

	/**
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 当滑动页面的时候调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 当页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		setCurView(position);
		setCurDot(position);
	}

	private void setCurDot(int positon) {
		// Ignores indices outside 0..3 and a reselection of the current dot, so currentIndex only
		// moves on a real change.
		if (positon < 0 || positon > pictures.length - 1
				|| currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(true);
		// Enables only the chosen dot, disables the rest, and then records it as current.
		for (int i = 0; i < pictures.length; i++) {
			if (i == positon) {
				dots[i].setEnabled(true);
			} else {
				dots[i].setEnabled(false);
			}
		}
		currentIndex = positon;
	}

	private void setCurView(int position) {
		// Guards setCurrentItem against indices outside the picture range.
		if (position < 0 || position >= pictures.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

}
