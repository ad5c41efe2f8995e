package com.norvozo.adapter;

import android.content.Context;

import com.norvozo.po.UserBet;

import java.util.List;

/**
 * Bet record rows, as InstalmentDetailListAdapter shows them.
 */
public class AllBetListAdapter extends InstalmentDetailListAdapter {

	public AllBetListAdapter(Context context, List<UserBet> list) {
		super(context, list);
	}
}
