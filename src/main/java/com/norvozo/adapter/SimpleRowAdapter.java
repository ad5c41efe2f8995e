package com.norvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvozo.R;

/**
 * Ten rows of its own, "<name> n" beside a fixed detail, for the screens that are handed no data.
 */
class SimpleRowAdapter extends BaseAdapter {
	private static final int COUNT = 10;
	private Context context;
	private String name;
	private String detail;

	SimpleRowAdapter(Context context, String name, String detail) {
		this.context = context;
		this.name = name;
		this.detail = detail;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return name + " " + (position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText((String) getItem(position));
		((TextView) convertView.findViewById(R.id.item_detail)).setText(detail);
		return convertView;
	}
}
