/*
 * Real-name screen: name and ID number fields; submit only closes the screen, as on the password
 * screen, whose behaviour it takes.
 */
package com.norvozo.ui;

import com.norvozo.R;

public class RealNameActivity extends ChangePasswordActivity {

	@Override
	public int bindLayout() {
		return R.layout.activity_real_name;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("实名认证");
	}
}
