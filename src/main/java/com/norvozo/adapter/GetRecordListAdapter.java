package com.norvozo.adapter;

import android.content.Context;

import com.norvozo.po.UserBet;

import java.util.List;

/**
 * Bet record rows, as InstalmentDetailListAdapter shows them.
 */
public class GetRecordListAdapter extends InstalmentDetailListAdapter {

	public GetRecordListAdapter(Context context, List<UserBet> list) {
		super(context, list);
	}
}
