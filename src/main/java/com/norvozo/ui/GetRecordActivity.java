/*
 * Shows a pull-to-refresh list of UserBet rows under its title. initData fills the shared data
 * list with ten identical entries, and initView wraps that list in the adapter. Pulling in either
 * direction starts a GetDataTask that waits two seconds off the main thread and then ends the
 * refresh state. The list contents never change.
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
import com.norvozo.adapter.GetRecordListAdapter;
import com.norvozo.po.UserBet;

import java.util.ArrayList;
import java.util.List;

public class GetRecordActivity extends AbActivity {
	private PullToRefreshListView ptr_content;
	private GetRecordListAdapter listAdapter;
	private List<UserBet> data = new ArrayList<UserBet>();
	

	@Override
	public int bindLayout() {
		return R.layout.activity_jion_record;
	}
	@Override
	public void initData() {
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
		setTitle("中奖记录");
		ptr_content = (PullToRefreshListView) findViewById(R.id.ptr_content);
		listAdapter = new GetRecordListAdapter(this, data);
		ptr_content.setAdapter(listAdapter);
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up; both start
		// the same task.
		ptr_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
	/** 隐藏软键盘 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}
	/**
	 * The task's result string is unused; onPostExecute runs on the main thread, where it can
	 * touch ptr_content.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// An interruption just ends the wait early, and the refresh still completes.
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
}
