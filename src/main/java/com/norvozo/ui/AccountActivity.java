/*
 * Placeholder screen that gives the base class layout id 0 and loads no data.
 */
package com.norvozo.ui;

import com.abf.activity.AbActivity;

public class AccountActivity extends AbActivity {

	@Override
	public int bindLayout() {
		return 0;
	}

	@Override
	public void initData() {
		
	}

}
