/*
 * Lists goods in a grid from the countDown request and opens the detail screen for a tapped good.
 * initView builds the adapter around the shared list field, and initData starts the request. The
 * response handler appends parsed CGood items to that same list and hands it to the adapter. Item
 * taps read the list by position, so the grid and the list must stay in step.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.abf.activity.AbActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvozo.R;
import com.norvozo.adapter.CountDownAdapter;
import com.norvozo.http.APIHttp;
import com.norvozo.po.CGood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountDownActivity extends AbActivity{
	private GridView gv_count_time;
	private CountDownAdapter ctAdapter;
	private Intent intent;
	private APIHttp mApiHttp;
	/**
	 * The adapter and the response handler share this list. Each response appends to it without
	 * clearing it.
	 */
	private List<CGood> list = new ArrayList<CGood>();
	@Override
	public int bindLayout() {
		return R.layout.activity_count_down;
	}
	@Override
	public void initData() {
		mApiHttp = new APIHttp(this);
		// The success handler uses ctAdapter, so it relies on initView having built the adapter
		// before the response arrives.
		mApiHttp.countDown(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// optJSONArray returns null when "list" is absent, which adds nothing.
				JSONArray mArray = response.optJSONArray("list");
				for(int i=0;mArray != null && i < mArray.length();i++){
				// Every field is read with opt methods, so a missing key gives 0 for ints and
				// longs, NaN for doubles and an empty string for text, rather than an exception.
				JSONObject mJsonObject = mArray.optJSONObject(i);
				CGood mCGood = new CGood();
				mCGood.setId(mJsonObject.optInt("id"));
				mCGood.setName(mJsonObject.optString("title"));
				mCGood.setImgurl(mJsonObject.optString("thumb"));
				mCGood.setAll(mJsonObject.optInt("zongrenshu"));
				mCGood.setJoin(mJsonObject.optInt("canyurenshu"));
				mCGood.setLeft(mJsonObject.optInt("shenyurenshu"));
				mCGood.setNper(mJsonObject.optInt("qishu"));
				mCGood.setPrice(mJsonObject.optDouble("yunjiage"));
				mCGood.setOldprice(mJsonObject.optDouble("money"));
				mCGood.setStart_time(mJsonObject.optLong("time"));
				mCGood.setEnd_time(mJsonObject.optLong("xsjx_time"));
				list.add(mCGood);
				}
				// Hands the filled list to the adapter once all items are appended.
				ctAdapter.setList(list);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("data", error.toString());
				toast("网络请求失败！");
			}
		});
	}
	@Override
	public void initView() {
		super.initView();
		setTitle("倒计时");
		gv_count_time = (GridView)findViewById(R.id.gv_count_time);
		ctAdapter = new CountDownAdapter(this, list);
		gv_count_time.setAdapter(ctAdapter);
		gv_count_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				intent = new Intent(CountDownActivity.this,CountDownDetailActivity.class);
				// the detail screen reads this extra as a String
				intent.putExtra("good_id", String.valueOf(list.get(position).getId()));
				startActivity(intent);
			}
		});
	}
	@Override
	public void initLisener() {
		super.initLisener();
	}
}
