/*
 * Shows the participation records of one period in a pull-to-refresh list, with the same ten fixed
 * entries, the same two-second refresh task and a bottom bar that opens the instalment detail
 * screen when tapped.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.abf.activity.AbActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.R;
import com.norvozo.adapter.AllBetListAdapter;
import com.norvozo.po.UserBet;

import java.util.ArrayList;
import java.util.List;

public class BetDetailActivity extends AbActivity{
    
	private PullToRefreshListView ptr_content;
	private AllBetListAdapter listAdapter;
	private List<UserBet> data = new ArrayList<UserBet>();
	/**
	 * Bottom bar; looked up after the list is set up and registered as a click target in
	 * initLisener, which therefore must run after initView or the listener call would hit null.
	 */
	private RelativeLayout ll_bottom;
	/**
	 * Holds the last navigation intent; a new one is built on every tap.
	 */
	private Intent it;
	@Override
	public int bindLayout() {
		return R.layout.activity_bet_detail;
	}

	@Override
	public void initData() {
		
		for(int i=0;i<10;i++){
			UserBet ub = new UserBet();
			ub.setUserName("憋着中个大的");
			ub.setBetTime("投注时间：2015.12.28  12:22:36");
			ub.setBetNum("2222票");
			data.add(ub);
		}
	}

	@Override
	public void initView() {
		super.initView();
		// The title is a fixed period label, not taken from any intent.
		setTitle("第0016期");
		ptr_content = (PullToRefreshListView) findViewById(R.id.ptr_content);
		listAdapter = new AllBetListAdapter(this, data);
		ptr_content.setAdapter(listAdapter);
		ptr_content
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						new GetDataTask().execute();
					}

				});
		
		ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
	}

	/**
	 * Sleeps two seconds off the UI thread, then calls onRefreshComplete on it so the indicator
	 * stops; no records are loaded.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			ptr_content.onRefreshComplete();
		}
	}
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	

	@Override
	public void initLisener() {
		super.initLisener();
		ll_bottom.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Dispatches on view id; only the bottom bar is handled, and other ids get just the base
		// class call above.
		switch (v.getId()) {
		case R.id.ll_bottom:
			it = new Intent(this,InstalmentDetailActivity.class);
			startActivity(it);
			break;
		}
	}
	
}
