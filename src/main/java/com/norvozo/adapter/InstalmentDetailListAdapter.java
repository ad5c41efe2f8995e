/*
 * Fills the item_user_bet row with a UserBet's user name, bet time and bet count, each set as text
 * as it comes; the AllBet, GetRecord, JoinRecord and PastBet list adapters extend it unchanged.
 */
package com.norvozo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvozo.R;
import com.norvozo.po.UserBet;

import java.util.List;

/**
 * Bet records as rows: who bet, when, and how many tickets.
 */
public class InstalmentDetailListAdapter extends ListAdapter<UserBet> {

	public InstalmentDetailListAdapter(Context context, List<UserBet> list) {
		super(context, list, R.layout.item_user_bet);
	}

	@Override
	void bind(View view, UserBet bet) {
		((TextView) view.findViewById(R.id.item_user_name)).setText(bet.getUserName());
		((TextView) view.findViewById(R.id.item_bet_time)).setText(bet.getBetTime());
		((TextView) view.findViewById(R.id.item_bet_num)).setText(bet.getBetNum());
	}
}
