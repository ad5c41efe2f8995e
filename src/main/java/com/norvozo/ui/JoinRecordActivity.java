/*
 * Shows participation records in a pull-to-refresh list. initView wraps the data list in
 * JoinRecordListAdapter, and initData adds ten identical fixed UserBet entries to that same list
 * object. A pull in either direction runs GetDataTask, which waits two seconds off the main thread
 * and then closes the refresh indicator, leaving the records as they were.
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
import com.norvozo.adapter.JoinRecordListAdapter;
import com.norvozo.po.UserBet;

import java.util.ArrayList;
import java.util.List;

/*
 *  参与记录
 */
public class JoinRecordActivity extends AbActivity {
	private List<UserBet> data = new ArrayList<UserBet>();
	private JoinRecordListAdapter listAdapter;
	private PullToRefreshListView ptr_content;

	@Override
	public int bindLayout() {
		return R.layout.activity_jion_record;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("参与记录");
		ptr_content = (PullToRefreshListView) findViewById(R.id.ptr_content);
		listAdapter = new JoinRecordListAdapter(this, data);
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

	@Override
	public void initData() {
		// 模拟数据
		for (int i = 0; i < 10; i++) {
			// Every entry carries the same name, time and count text.
			UserBet userBet = new UserBet();
			userBet.setUserName("憋着中个大的");
			userBet.setBetTime("投注时间：2015.12.28  12:22:36");
			userBet.setBetNum("2222票");
			data.add(userBet);
		}
	}

	// 收起软键盘
	private void hideSoftKeyBoard() {
		// getCurrentFocus() returns null when no view in the window has focus, so this needs a
		// focused view whenever the input manager reports itself active.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 如果开启
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), // 隐藏软键盘
					0);
		}
	}

	/**
	 * 模拟刷新数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			// The empty result is passed to onPostExecute, which does not read it.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			ptr_content.onRefreshComplete();
		}
	}
}
