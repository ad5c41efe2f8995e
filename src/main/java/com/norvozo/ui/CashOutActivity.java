/*
 * Withdrawal screen that shows its layout with a title and adds no behaviour beyond the base
 * class; its title text is the same as the top-up screen's.
 */
package com.norvozo.ui;

import android.view.View;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class CashOutActivity extends AbActivity {

	@Override
	public int bindLayout() {
		return R.layout.activity_cash_out;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("余额充值");
	}

	@Override
	public void initLisener() {
		super.initLisener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
