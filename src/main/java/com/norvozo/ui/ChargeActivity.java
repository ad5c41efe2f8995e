/*
 * Shows the recharge screen: it binds its layout and sets the title, and loads no data.
 */
package com.norvozo.ui;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class ChargeActivity extends AbActivity {

	@Override
	public int bindLayout() {
		return R.layout.activity_charge;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("充值");
	}
	
	@Override
	public void initData() {
	}

}
