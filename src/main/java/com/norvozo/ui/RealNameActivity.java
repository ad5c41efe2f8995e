/*
 * Real-name screen: name and ID number fields; submit only closes the screen, nothing is sent.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class RealNameActivity extends AbActivity {
	private TextView tv_submit;

	@Override
	public int bindLayout() {
		return R.layout.activity_real_name;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("实名认证");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tv_submit) {
			finish();
		}
	}
}
