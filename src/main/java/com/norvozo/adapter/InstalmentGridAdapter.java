/*
 * Binds a Good into the image, name, progress and count views of a cell; the public constructor
 * uses the grid layout, and the package one lets InstalmentListAdapter reuse this bind with a row
 * layout, so both layouts need all six ids.
 */
package com.norvozo.adapter;

import android.content.Context;
import android.view.View;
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
public class InstalmentGridAdapter extends ListAdapter<Good> {

	public InstalmentGridAdapter(Context context, List<Good> list) {
		this(context, list, R.layout.item_instalment_grid);
	}

	/** For InstalmentListAdapter: the same views in another layout. */
	InstalmentGridAdapter(Context context, List<Good> list, int layout) {
		super(context, list, layout);
	}

	@Override
	void bind(View view, Good good) {
		// The image address is the server's image prefix plus the good's imgurl, loaded through
		// the ImageLoader that AppContext initialises.
		ImageLoader.getInstance().displayImage(UrlMgr.URL_Image_PRE + good.getImgurl(),
				(ImageView) view.findViewById(R.id.item_image));
		((TextView) view.findViewById(R.id.item_name)).setText(good.getName());
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.item_progress);
		// The max is set before the progress, as ProgressBar clamps progress to the max in force.
		progress.setMax(good.getAll());
		progress.setProgress(good.getJoin());
		((TextView) view.findViewById(R.id.item_join)).setText("已参与" + good.getJoin());
		((TextView) view.findViewById(R.id.item_all)).setText("总需" + good.getAll());
		((TextView) view.findViewById(R.id.item_left)).setText("剩余" + good.getLeft());
	}
}
