/*
 * Shows past draw records in a pull-to-refresh list. Ten sample UserBet rows are built in memory
 * and handed to PastBetListAdapter. Tapping any row opens BetDetailActivity. A pull in either
 * direction starts a GetDataTask, which waits two seconds in the background and then ends the
 * refresh animation without changing the list.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abf.activity.AbActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.R;
import com.norvozo.adapter.PastBetListAdapter;
import com.norvozo.po.UserBet;

import java.util.ArrayList;
import java.util.List;

public class PastBetActivity extends AbActivity
{

	private PullToRefreshListView ptr_content;
	private PastBetListAdapter listAdapter;
	/**
	 * The same list instance is passed to the adapter, so rows added here are what it displays.
	 */
	private List<UserBet> data = new ArrayList<UserBet>();
    @Override
    public int bindLayout()
    {
        return R.layout.activity_past_bet;
    }

    @Override
    public void initData()
    {
        // Adds ten identical rows with fixed name, time and ticket-count text.
        for (int i= 0; i<10;i++){
            UserBet bet = new UserBet();
            bet.setUserName("憋着中个大的");
            bet.setBetTime("投注时间：2015.12.28  12:22:36");
            bet.setBetNum("2222票");
            data.add(bet);
        }
    }

    @Override
    public void initView()
    {
        super.initView();
        setTitle("往期开奖记录");
        ptr_content = (PullToRefreshListView) findViewById(R.id.ptr_content);
        listAdapter = new PastBetListAdapter(this,data);
        ptr_content.setAdapter(listAdapter);
        ptr_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The intent carries no extras, so every row opens the same detail screen no
                // matter which position was tapped.
                Intent intent = new Intent(PastBetActivity.this,BetDetailActivity.class);
                startActivity(intent);
            }
        });

        // OnRefreshListener2 separates pull-down from pull-up; both currently run the same task.
        ptr_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                Log.e("TAG", "onPullDownToRefresh");
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                Log.e("TAG", "onPullUpToRefresh");
                new GetDataTask().execute();
            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is only hidden when an input method reports itself active, using the
        // focused view's window token.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 刷新任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // An interrupted sleep is ignored and still returns "", so the refresh indicator
                // is dismissed either way.
                Thread.sleep(2000);
            } catch (InterruptedException e)
            {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Call onRefreshComplete when the list has been refreshed.
            ptr_content.onRefreshComplete();
        }
    }
}
