package com.norvozo.adapter;

import android.content.Context;

/**
 * The seller's goods: ten rows of its own, as no data is handed in.
 */
public class MyProductListAdapter extends SimpleRowAdapter {

	public MyProductListAdapter(Context context) {
		super(context, "商品", "在售");
	}
}
