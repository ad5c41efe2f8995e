package com.norvozo.adapter;

import android.content.Context;
import android.view.View;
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
public class CountDownAdapter extends ListAdapter<CGood> {

	public CountDownAdapter(Context context, List<CGood> list) {
		super(context, list, R.layout.item_count_down);
	}

	@Override
	void bind(View view, CGood good) {
		ImageLoader.getInstance().displayImage(UrlMgr.URL_Image_PRE + good.getImgurl(),
				(ImageView) view.findViewById(R.id.item_image));
		((TextView) view.findViewById(R.id.item_name)).setText(good.getName());
		((TextView) view.findViewById(R.id.item_price)).setText("¥" + good.getPrice());
		// The draw time is rebased onto the device clock, as MainActivity does.
		((CustomDigitalClock) view.findViewById(R.id.item_clock)).setEndTime(
				System.currentTimeMillis() + good.getEnd_time() - good.getStart_time());
	}
}
