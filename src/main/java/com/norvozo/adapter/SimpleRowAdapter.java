package com.norvozo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ten rows of its own, "<name> n" beside a fixed detail, for the screens that are handed no data.
 */
class SimpleRowAdapter extends ListAdapter<String> {
	private String detail;

	SimpleRowAdapter(Context context, String name, String detail) {
		super(context, rows(name), R.layout.item_simple_row);
		this.detail = detail;
	}

	private static List<String> rows(String name) {
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			rows.add(name + " " + i);
		}
		return rows;
	}

	@Override
	void bind(View view, String row) {
		((TextView) view.findViewById(R.id.item_title)).setText(row);
		((TextView) view.findViewById(R.id.item_detail)).setText(detail);
	}
}
