package com.norvozo.adapter;

import android.content.Context;

import com.norvozo.R;
import com.norvozo.po.Good;

import java.util.List;

/**
 * Goods as list rows: the grid cell's views in a row layout.
 */
public class InstalmentListAdapter extends InstalmentGridAdapter {

	public InstalmentListAdapter(Context context, List<Good> list) {
		super(context, list, R.layout.item_instalment_list);
	}
}
