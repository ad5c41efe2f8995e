/*
 * About screen: shows the app's name (its application label) and its version name.
 */
package com.norvozo.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class AboutActivity extends AbActivity {
	private TextView tv_app_name, tv_version;

	@Override
	public int bindLayout() {
		return R.layout.activity_about;
	}

	/**
	 * Nothing to load; the screen reads only the package's own details in initView.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("关于我们");
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// loadLabel gives the label in the current locale, falling back to a name when no label is
		// set.
		tv_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		try {
			tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
