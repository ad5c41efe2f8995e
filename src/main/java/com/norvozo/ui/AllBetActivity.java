/*
 * Lists participation records in a pull-to-refresh list; the records are ten identical entries
 * built in initData, and both pull directions run a task that waits two seconds and then ends the
 * refresh indicator without changing the data.
 */
package com.norvozo.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.abf.activity.AbActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.R;
import com.norvozo.adapter.AllBetListAdapter;
import com.norvozo.po.UserBet;

import java.util.ArrayList;
import java.util.List;

public class AllBetActivity extends AbActivity{
    
	private PullToRefreshListView ptr_content;
	private AllBetListAdapter listAdapter;
	/**
	 * Shared with the adapter created in initView, so it must be filled before that runs.
	 */
	private List<UserBet> data = new ArrayList<UserBet>();
	@Override
	public int bindLayout() {
		return R.layout.activity_past_bet;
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
		setTitle("全部参与记录");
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
	}

	/**
	 * Runs doInBackground off the UI thread and onPostExecute on it; the result string is ignored.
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
			// Needed to hide the refresh header or footer; without it the list stays in its
			// refreshing state.
			ptr_content.onRefreshComplete();
		}
	}
	/**
	 * Reads the focused view's window token, so a view must have focus when this is called.
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	
	
}
