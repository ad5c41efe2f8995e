package com.norvozo.adapter;

import android.content.Context;

/**
 * The user's red papers: ten rows of its own, as no data is handed in.
 */
public class RedPaperAdapter extends SimpleRowAdapter {

	public RedPaperAdapter(Context context) {
		super(context, "红包", "¥5");
	}
}
