/*
 * Shows the red-envelope screen with two tabs, received and sent, plus a back arrow and a button
 * that opens FaHongBaoActivity. The received tab shows the list filled by RedPaperAdapter. The
 * sent tab hides the list and shows the non_red_paper layout instead. Tab state lives only in view
 * colours and visibility.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;
import com.norvozo.adapter.RedPaperAdapter;

/**
 * 我的红包界面
 * @ClassName: MyRedPaperActivity
 */
public class MyRedPaperActivity extends AbActivity {
	private LinearLayout get_red_paper,send_red_paper,non_red_paper;
	private ImageView send_more,get_more,left_arrow;
	private TextView fahongbao;
	private ListView red_list;
	/**
	 * Reused for each launch of FaHongBaoActivity.
	 */
	private Intent it;
	@Override
	public int bindLayout() {
		return R.layout.activity_red_paper;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		left_arrow=(ImageView)findViewById(R.id.left_arrow);
		fahongbao=(TextView)findViewById(R.id.fahongbao);
		get_red_paper=(LinearLayout)findViewById(R.id.get_red_paper);
		send_red_paper=(LinearLayout)findViewById(R.id.send_red_paper);
		get_more=(ImageView)findViewById(R.id.get_more);
		send_more=(ImageView)findViewById(R.id.send_more);
		red_list=(ListView)findViewById(R.id.red_list);
		RedPaperAdapter rpAdapter=new RedPaperAdapter(this);
		red_list.setAdapter(rpAdapter);
		non_red_paper=(LinearLayout)findViewById(R.id.non_red_paper);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		left_arrow.setOnClickListener(this);
		fahongbao.setOnClickListener(this);
		get_red_paper.setOnClickListener(this);
		send_red_paper.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_arrow:
			finish();
			break;
		case R.id.fahongbao:
			it=new Intent(this, FaHongBaoActivity.class);
			startActivity(it);
			break;
		case R.id.get_red_paper:
			// The selected tab uses R.color.red and the other R.color.bigred; the send_red_paper
			// case mirrors this.
			get_red_paper.setBackgroundColor(getResources().getColor(R.color.red));
			send_red_paper.setBackgroundColor(getResources().getColor(R.color.bigred));
			get_more.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden arrow's space, so the tab layout does
			// not shift.
			send_more.setVisibility(View.INVISIBLE);
			red_list.setVisibility(View.VISIBLE);
			non_red_paper.setVisibility(View.GONE);
			break;
		case R.id.send_red_paper:
			get_red_paper.setBackgroundColor(getResources().getColor(R.color.bigred));
			send_red_paper.setBackgroundColor(getResources().getColor(R.color.red));
			get_more.setVisibility(View.INVISIBLE);
			send_more.setVisibility(View.VISIBLE);
			red_list.setVisibility(View.GONE);
			// On the sent tab the list is GONE and only non_red_paper shows, whatever the adapter
			// holds.
			non_red_paper.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
}
