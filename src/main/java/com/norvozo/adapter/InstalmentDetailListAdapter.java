package com.norvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvozo.R;
import com.norvozo.po.UserBet;

import java.util.List;

/**
 * Bet records as rows: who bet, when, and how many tickets.
 */
public class InstalmentDetailListAdapter extends BaseAdapter {
	private Context context;
	private List<UserBet> list;

	public InstalmentDetailListAdapter(Context context, List<UserBet> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_bet, parent, false);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.betTime = (TextView) convertView.findViewById(R.id.item_bet_time);
			holder.betNum = (TextView) convertView.findViewById(R.id.item_bet_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBet bet = list.get(position);
		holder.userName.setText(bet.getUserName());
		holder.betTime.setText(bet.getBetTime());
		holder.betNum.setText(bet.getBetNum());
		return convertView;
	}

	static class ViewHolder {
		TextView userName;
		TextView betTime;
		TextView betNum;
	}
}
