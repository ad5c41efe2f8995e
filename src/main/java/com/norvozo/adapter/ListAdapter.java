/*
 * Base adapter over a List: count and items come straight from the list, with a row's position as
 * its id, and getView inflates the row layout only when no recycled view is given, then hands the
 * view and its item to bind.
 */
package com.norvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * What the adapters over a list share: one row layout a item, filled by bind.
 */
abstract class ListAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> list;
	private int layout;

	ListAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	/**
	 * Swaps in a new list and redraws; the list must not be null, as getCount reads its size.
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	abstract void bind(View view, T item);
}
