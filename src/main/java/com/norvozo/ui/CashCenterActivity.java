/*
 * Hub screen with two text buttons that forward to the top-up and withdrawal screens.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class CashCenterActivity extends AbActivity {
	private TextView tv_cash_in,tv_cash_out;
	@Override
	public int bindLayout() {
		return R.layout.activity_cash_center;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("充值|提现");
		tv_cash_in = (TextView) findViewById(R.id.tv_cash_in);
		tv_cash_out = (TextView) findViewById(R.id.tv_cash_out);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_cash_in.setOnClickListener(this);
		tv_cash_out.setOnClickListener(this);
	}

	/**
	 * Compares the clicked view by identity with the stored fields, so the listeners set in
	 * initLisener must be registered on these same instances.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tv_cash_in){
			forward(CashInActivity.class);
		}else if(v==tv_cash_out){
			forward(CashOutActivity.class);
		}
	}
	
}
