package com.norvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvozo.R;
import com.norvozo.UrlMgr;
import com.norvozo.po.Good;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods as grid cells: image, name, a progress of joined out of all, and the counts.
 */
public class InstalmentGridAdapter extends BaseAdapter {
	private Context context;
	private List<Good> list;
	private int layout;

	public InstalmentGridAdapter(Context context, List<Good> list) {
		this(context, list, R.layout.item_instalment_grid);
	}

	/** For InstalmentListAdapter: the same views in another layout. */
	InstalmentGridAdapter(Context context, List<Good> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	public void setList(List<Good> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.item_progress);
			holder.join = (TextView) convertView.findViewById(R.id.item_join);
			holder.all = (TextView) convertView.findViewById(R.id.item_all);
			holder.left = (TextView) convertView.findViewById(R.id.item_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Good good = list.get(position);
		ImageLoader.getInstance().displayImage(UrlMgr.URL_Image_PRE + good.getImgurl(), holder.image);
		holder.name.setText(good.getName());
		holder.progress.setMax(good.getAll());
		holder.progress.setProgress(good.getJoin());
		holder.join.setText("已参与" + good.getJoin());
		holder.all.setText("总需" + good.getAll());
		holder.left.setText("剩余" + good.getLeft());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		ProgressBar progress;
		TextView join;
		TextView all;
		TextView left;
	}
}
