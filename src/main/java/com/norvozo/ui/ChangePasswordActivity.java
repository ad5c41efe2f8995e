/*
 * Password change screen whose submit button only closes the screen; no input is read or sent.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class ChangePasswordActivity extends AbActivity{
    
	private TextView tv_submit;
	
	@Override
	public int bindLayout() {
		return R.layout.activity_change_password;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("修改登录密码");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}
	
	@Override
	public void initLisener() {
		super.initLisener();
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Identity comparison with tv_submit, so initView must have assigned it before any click
	 * arrives.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tv_submit){
			finish();
		}
	}

}
