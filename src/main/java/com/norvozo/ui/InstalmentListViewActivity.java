/*
 * Lists goods for one zone or for a search, chosen from the intent extras "price", "isShop" and
 * "search". initView turns those values into a title and a keyword and calls setListView.
 * setListView sends the URL-encoded keyword through APIHttp.getOneData and replaces goodList with
 * the reply's items. Tapping a row opens InstalmentDetailActivity with that good's id. Each of the
 * three filter tabs opens a popup of options; picking one writes it into the tab's text. A pull in
 * either direction runs GetDataTask, which only redraws the current list and ends the refresh
 * indicator.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.R;
import com.norvozo.adapter.InstalmentListAdapter;
import com.norvozo.http.APIHttp;
import com.norvozo.po.Good;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
*  分期购物列表
*/
public class InstalmentListViewActivity extends AbActivity {
	private PullToRefreshListView goodListView;
	private int mItemCount;
	private InstalmentListAdapter goodListViewAdapter;
	private APIHttp mApiHttp;
	private List<Good> goodList = new ArrayList<Good>();
	private PopupWindow pop = null;
	private TextView tv_zonghe, tv_distance, tv_away_me;
	private RelativeLayout rl_zonghe, rl_distance, rl_away_me;
	private String[] zonghes = { "水果", "零食", "外卖", "手机", "电脑" };
	private String[] ShopClass = { "KTV", "饭店", "酒店", "宾馆" };
	/**
	 * ArrayUtils.addAll joins the two arrays in order into nine options. currentClass starts as
	 * all nine and is narrowed to the four ShopClass entries in the shop zone.
	 */
	private String[] allClass = (String[]) ArrayUtils.addAll(zonghes, ShopClass);
	private String[] currentClass = allClass;
	private String[] distances = { "0~1千米", "1~2千米", "2~4千米", ">4千米" };
	private String[] away_mes = { "新洲区", "江夏区", "汉南区", "东西湖区" };
	/**
	 * Price, IsShop and name hold defaults that initData overwrites from the intent extras.
	 */
	private int Price = 0;
	private String name = "";
	private Boolean IsShop = false;
	private Boolean IsShow = true;
	private LinearLayout ll_check;
	private TextView[] tabTexts = null;
	private ArrayAdapter adapter;
	private Drawable redArrow,blackArrow;
	@Override
	public int bindLayout() {
		return R.layout.activity_instalment_listview;
	}

	@Override
	public void initView() {
		super.initView();
		mApiHttp = new APIHttp(mContext);
		redArrow = getResources().getDrawable(R.drawable.triangle_red);
		// setCompoundDrawables draws by a drawable's bounds, so both arrows get bounds here; the
		// black arrow takes the red arrow's size, so the two share one box.
		redArrow.setBounds(0, 0, redArrow.getMinimumWidth(),  redArrow.getMinimumHeight());
		blackArrow = getResources().getDrawable(R.drawable.triangle_black);
		blackArrow.setBounds(0, 0, redArrow.getMinimumWidth(),  redArrow.getMinimumHeight());
		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		goodListView = (PullToRefreshListView) findViewById(R.id.instalment_listview);
		// These branches read the fields initData fills, so the zone matches the intent only when
		// initData has run first. For example, price 10 with isShop false requests keyword "13".
		// Price 10000 sets a title but sends no request, and any pair not listed sets neither.
		if (isEmpty(name)) {
			if (Price == 1 && !IsShop) {
				setTitle("一元区");
				setListView(true, "5",true,true);
			} else if (Price == 10 && !IsShop) {
				setTitle("十元区");
				setListView(true, "13",true,true);
			} else if (Price == 10000 && !IsShop) {
				setTitle("即将揭晓");
			} else if (Price == 0 && IsShop) {
				setListView(true, "6",true,true);
				setTitle("到店消费");
				// In the shop zone the first filter tab offers only the four shop classes.
				currentClass = ShopClass;
			} else if (Price == 0 && !IsShop) {
				setTitle("1小时区");
				setListView(true, "34",true,true);
				ll_check.setVisibility(View.GONE);
			}
		} else {
			setTitle("搜索列表");
			ll_check.setVisibility(View.GONE);
			// A search passes flag false with the typed text as keyword, and the filter bar is
			// hidden.
			setListView(false, name,true,true);
		}
		// The request above is answered later on the main thread, so the adapter created here
		// exists before the reply uses it.
		goodListViewAdapter = new InstalmentListAdapter(this, goodList);
		goodListView.setAdapter(goodListViewAdapter);
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(InstalmentListViewActivity.this,
						InstalmentDetailActivity.class);
				// The inner ListView's refresh header is row 0, so skip the header rows.
				position -= ((ListView) parent).getHeaderViewsCount();
				// For example, with one header row a tap at position 3 opens goodList entry 2, and
				// its int id is sent as a string extra.
				Log.i("good_id", goodList.get(position).getId()+"");
				it.putExtra("good_id", goodList.get(position).getId()+"");
				startActivity(it);
			}

		});
		// Read once here, before any reply can have filled goodList, and later read by
		// GetDataTask.
		mItemCount = goodListViewAdapter.getCount();
		goodListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						// Both pull directions run the same task, and neither sends a new request.
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						new GetDataTask().execute();
					}
				});
		rl_zonghe = (RelativeLayout) findViewById(R.id.rl_zonghe);
		tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
		rl_distance = (RelativeLayout) findViewById(R.id.rl_distance);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		rl_away_me = (RelativeLayout) findViewById(R.id.rl_away_me);
		tv_away_me = (TextView) findViewById(R.id.tv_away_me);
		// The order here is the index setShopColor uses: 0 for the class tab, 1 for distance, 2
		// for area.
		tabTexts = new TextView[] { tv_zonghe, tv_distance, tv_away_me };
		
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// getIntExtra and getBooleanExtra fall back to the current field values, while
		// getStringExtra gives null when "search" is absent.
		Price = intent.getIntExtra("price", Price);
		IsShop = intent.getBooleanExtra("isShop", IsShop);
		name = intent.getStringExtra("search");
		Log.i("data", "name:"+name);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		rl_zonghe.setOnClickListener(this);
		rl_distance.setOnClickListener(this);
		rl_away_me.setOnClickListener(this);
	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs on a background thread, so the two-second wait does not block the UI; the
				// returned string, mItemCount plus 5, is handed to onPostExecute.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return mItemCount + 5 + "";
		}

		@Override
		protected void onPostExecute(String result) {
			// On the main thread the list redraws from the current goodList, and the refresh
			// indicator is closed.
			goodListViewAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			goodListView.onRefreshComplete();
		}
	}

	public void setShopColor(int postion) {
		// For example, setShopColor(1) turns the distance tab red with the red arrow and turns the
		// other two tabs black with the black arrow.
		for (int i = 0; i < tabTexts.length; i++) {
			if (i == postion) {
				tabTexts[i].setTextColor(Color.parseColor("#FF0000"));
				tabTexts[i].setCompoundDrawables(null, null, redArrow, null);
			} else {
				tabTexts[i].setTextColor(Color.parseColor("#000000"));
				tabTexts[i].setCompoundDrawables(null, null, blackArrow, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_zonghe:
			setShopColor(0);
			// The first tab's options depend on the zone: nine classes by default, four in the
			// shop zone.
			getPopView(rl_zonghe, currentClass);
			break;
		case R.id.rl_distance:
			setShopColor(1);
			getPopView(rl_distance, distances);
			break;
		case R.id.rl_away_me:
			setShopColor(2);
			getPopView(rl_away_me, away_mes);
			break;
		}
	}

	private void getPopView(final View v, final String[] items) {
		// 获取自定义布局文件的视图
		View pop_view = getLayoutInflater().inflate(R.layout.pop_aty_instal,
				null);
		// 创建一个popuwindow对象
		pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Each tap builds a new focusable popup under the filter bar and stores it in pop,
		// replacing the reference to any earlier one.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(ll_check);
		ListView listView = (ListView) pop_view.findViewById(R.id.lv);
		adapter = new ArrayAdapter(InstalmentListViewActivity.this,
				R.layout.item_aty_insatl_pop_listview, R.id.tv, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// v decides which tab shows the choice, and arg2 indexes items directly because no
				// header is added to this list.
				if (v == rl_zonghe) {
					tv_zonghe.setText(items[arg2]);
				} else if (v == rl_distance) {
					tv_distance.setText(items[arg2]);
				} else if (v == rl_away_me) {
					tv_away_me.setText(items[arg2]);
				}
				// pop holds the popup most recently built, which is the one showing this list.
				pop.dismiss();
			}
		});
	}

	/**
	 * 加载商品列表
	 */
	private void setListView(Boolean flag, String keyword,Boolean showProgress,Boolean loadMore) {
		// showProgress here is matched by cancelProgress in both the reply and the error listener.
		if(showProgress)
			showProgress();
		try {
			// The keyword is URL-encoded as UTF-8 before sending. Zone codes go with flag true and
			// search text with flag false.
			mApiHttp.getOneData(flag, URLEncoder.encode(keyword, "UTF-8"),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							Log.i("data", jsonObject.toString());
							// Each reply replaces the list instead of appending to it. A reply
							// without "list" counts as an empty one.
							goodList.clear();
							JSONArray jsonArray = jsonObject.optJSONArray("list");
							if (jsonArray != null && jsonArray.length() > 0) {
								// The pull-to-refresh indicator is closed here only when the reply
								// has items.
								goodListView.onRefreshComplete();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray
											.optJSONObject(i);
									Good good = new Good();
									good.setId(object.optInt("id"));
									good.setName(object.optString("title"));
									good.setImgurl(object.optString("thumb"));
									good.setAll(object.optInt("zongrenshu"));
									good.setJoin(object.optInt("canyurenshu"));
									good.setLeft(object.optInt("shenyurenshu"));
									goodList.add(good);
								}
								// setList receives the same goodList object that was just cleared
								// and refilled.
								goodListViewAdapter.setList(goodList);
							} else {
								toast("未搜索到数据！");
							}
							// The progress view is closed on success and on an empty result, and on
							// an error below.
							cancelProgress();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg) {
							Log.d("search", arg.toString());
							cancelProgress();
							toast("网络请求失败！");
						}
					});
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this catch is not expected to run.
			e.printStackTrace();
		}
	}
}
