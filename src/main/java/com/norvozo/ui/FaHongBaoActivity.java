/*
 * Shows a screen bound to its layout, with no title set and no data loaded.
 */
package com.norvozo.ui;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class FaHongBaoActivity extends AbActivity {
	@Override
	public int bindLayout() {
		return R.layout.activity_fahongbao;
	}
	@Override
	public void initData() {
	}


}
