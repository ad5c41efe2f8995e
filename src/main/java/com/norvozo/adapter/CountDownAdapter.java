package com.norvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abf.view.CustomDigitalClock;
import com.norvozo.R;
import com.norvozo.UrlMgr;
import com.norvozo.po.CGood;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Count-down goods as grid cells: image, name, price and a clock counting down to the draw.
 */
public class CountDownAdapter extends BaseAdapter {
	private Context context;
	private List<CGood> list;

	public CountDownAdapter(Context context, List<CGood> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<CGood> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_count_down, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.clock = (CustomDigitalClock) convertView.findViewById(R.id.item_clock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CGood good = list.get(position);
		ImageLoader.getInstance().displayImage(UrlMgr.URL_Image_PRE + good.getImgurl(), holder.image);
		holder.name.setText(good.getName());
		holder.price.setText("¥" + good.getPrice());
		// The draw time is rebased onto the device clock, as MainActivity does.
		holder.clock.setEndTime(System.currentTimeMillis() + good.getEnd_time() - good.getStart_time());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		CustomDigitalClock clock;
	}
}
