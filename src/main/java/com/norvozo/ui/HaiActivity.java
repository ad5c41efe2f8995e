/*
 * Shows the 嗨豆中心 screen: it binds its layout and sets the title, and loads no data.
 */
package com.norvozo.ui;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class HaiActivity extends AbActivity{
	@Override
	public int bindLayout() {
		return R.layout.activity_hai;
	}

	@Override
	public void initData() {
	}
	@Override
	public void initView() {
		super.initView();
		setTitle("嗨豆中心");
	}

}
