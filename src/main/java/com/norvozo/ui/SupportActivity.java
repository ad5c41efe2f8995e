/*
 * Shows the static technical-support layout under its title, with no data loading or listeners.
 */
package com.norvozo.ui;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class SupportActivity extends AbActivity{
	@Override
	public int bindLayout() {
		return R.layout.activity_support;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		super.initView();
		setTitle("技术支持");
	}
}
