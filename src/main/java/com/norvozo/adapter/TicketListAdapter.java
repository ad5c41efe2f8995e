package com.norvozo.adapter;

import android.content.Context;

/**
 * The user's tickets: ten rows of its own, as no data is handed in.
 */
public class TicketListAdapter extends SimpleRowAdapter {

	public TicketListAdapter(Context context) {
		super(context, "优惠券", "满100减10");
	}
}
