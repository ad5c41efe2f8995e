/*
 * Personal data screen: shows the signed-in user's mobile and username as login stored them.
 */
package com.norvozo.ui;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.Constants;
import com.norvozo.R;

public class PersonalDataActivity extends AbActivity {
	private TextView tv_mobile, tv_username;
	private String mobile, username;

	@Override
	public int bindLayout() {
		return R.layout.activity_personal_data;
	}

	@Override
	public void initData() {
		// Both values come from the private preferences file named by Constants.APP_name. A
		// missing key yields an empty string, so the views never receive null.
		SharedPreferences preferences = getSharedPreferences(Constants.APP_name, MODE_PRIVATE);
		mobile = preferences.getString("mobile", "");
		username = preferences.getString("username", "");
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("个人资料");
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_username = (TextView) findViewById(R.id.tv_username);
		// The texts are read once, in initData, so a change to the stored values shows only when
		// the screen is created again.
		tv_mobile.setText(mobile);
		tv_username.setText(username);
	}
}
