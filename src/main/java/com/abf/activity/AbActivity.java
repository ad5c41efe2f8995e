/*
 * Base for the app's screens: onCreate keeps the activity in mContext, sets the layout from
 * bindLayout, then calls the init hooks, of which only bindLayout and initData must be written. It
 * also holds helpers the screens share: a short toast, empty and mobile-number checks, the login
 * flag from the preferences, a plain start of another screen, and one progress dialog made on
 * first use.
 */
package com.abf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvozo.Constants;

/**
 * Base of every screen: binds the layout, then runs initData, initView and initLisener in that
 * order, and gives the helpers the screens share.
 */
public abstract class AbActivity extends Activity implements View.OnClickListener {
	protected Context mContext;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		int layout = bindLayout();
		// A layout of 0 skips setContentView, so no content view is set here.
		if (layout != 0) {
			setContentView(layout);
		}
		initData();
		initView();
		initLisener();
	}

	public abstract int bindLayout();

	public abstract void initData();

	public void initView() {
	}

	public void initLisener() {
	}

	@Override
	public void onClick(View v) {
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Blank text, spaces only included, counts as empty. */
	public boolean isEmpty(TextView tv) {
		return isEmpty(tv.getText().toString().trim());
	}

	public boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** The same rule as RegisterActivity.isMobileNO. */
	public boolean isMobile(String mobiles) {
		// matches needs the whole string: a 1, then 3, 5, 7 or 8, then nine digits, eleven in all.
		return mobiles.matches("[1][3578]\\d{9}");
	}

	public boolean isLogin() {
		return getSharedPreferences(Constants.APP_name, MODE_PRIVATE).getBoolean(
				Constants.App_isLogin, false);
	}

	public void forward(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	public void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
