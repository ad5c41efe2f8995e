/*
 * Shows a two-tab ticket screen with a back arrow. Tapping get_ticket or expire_ticket swaps the
 * two tab colours and down-arrow markers, and switches between the ticket list and the non_ticket
 * empty-state layout. The list adapter is set once in initView, and switching tabs changes only
 * visibility, never the adapter.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.abf.activity.AbActivity;
import com.norvozo.R;
import com.norvozo.adapter.TicketListAdapter;

public class TicketActivity extends AbActivity{
	private ImageView left_arrow;
	private LinearLayout get_ticket;
	private LinearLayout expire_ticket;
	private ImageView get_ticket_down;
	private ImageView expire_ticket_down;
	private LinearLayout non_ticket;
	private ListView ticket_list;
	
	@Override
	public int bindLayout() {
		return R.layout.activity_ticket;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		super.initView();
		left_arrow = (ImageView)findViewById(R.id.left_arrow);
		get_ticket = (LinearLayout)findViewById(R.id.get_ticket);
		expire_ticket = (LinearLayout)findViewById(R.id.expire_ticket);
		get_ticket_down = (ImageView)findViewById(R.id.get_ticket_down);
		expire_ticket_down = (ImageView)findViewById(R.id.expire_ticket_down);
		ticket_list = (ListView)findViewById(R.id.ticket_list);
		// The adapter gets only this context; initData loads nothing to pass in.
		TicketListAdapter mTicketListAdapter = new TicketListAdapter(this);
		ticket_list.setAdapter(mTicketListAdapter);
		non_ticket = (LinearLayout)findViewById(R.id.non_ticket);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		left_arrow.setOnClickListener(this);
		get_ticket.setOnClickListener(this);
		expire_ticket.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Dispatches by view id; ids other than these three fall through with no effect.
		switch(v.getId()) {
		case R.id.left_arrow:
			finish();
			break;
		case R.id.get_ticket:
			// The selected tab turns red and the other bigred; the two cases mirror each other, so
			// a change to one should be matched in the other.
			get_ticket.setBackgroundColor(getResources().getColor(R.color.red));
			expire_ticket.setBackgroundColor(getResources().getColor(R.color.bigred));
			get_ticket_down.setVisibility(View.VISIBLE);
			expire_ticket_down.setVisibility(View.INVISIBLE);
			ticket_list.setVisibility(View.VISIBLE);
			non_ticket.setVisibility(View.GONE);
			break;
		case R.id.expire_ticket:
			get_ticket.setBackgroundColor(getResources().getColor(R.color.bigred));
			expire_ticket.setBackgroundColor(getResources().getColor(R.color.red));
			get_ticket_down.setVisibility(View.INVISIBLE);
			expire_ticket_down.setVisibility(View.VISIBLE);
			// The expired tab hides the list and shows non_ticket whatever the adapter holds.
			ticket_list.setVisibility(View.GONE);
			non_ticket.setVisibility(View.VISIBLE);
			break;
		}
	}
}
