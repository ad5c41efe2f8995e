/*
 * Builds three columns of areas. A province tap marks it, loads its cities from DBhelper and
 * empties the districts; a city tap marks it and loads its districts; a district tap marks it and,
 * if a listener is set, passes that Area on. Columns only fill downward from a tap, so the
 * districts shown belong to the city last chosen.
 */
package com.norvozo.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvozo.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.norvozo.model.Area;

import java.util.ArrayList;

/**
 * Three lists side by side: provinces, the chosen province's cities, the chosen city's districts.
 * Choosing a district hands it to the listener.
 */
public class CascadingMenuView extends LinearLayout {
	private CascadingMenuViewOnSelectListener listener;
	private DBhelper dBhelper;
	private AreaAdapter cityAdapter;
	private AreaAdapter districtAdapter;

	public CascadingMenuView(Context context, ArrayList<Area> provinces) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		// The helper opens area.db on its first query, which on the first run builds the table
		// from the asset.
		dBhelper = new DBhelper(context);

		// Only the province list comes from the caller; the two lower columns start empty and are
		// filled by taps.
		final AreaAdapter provinceAdapter = new AreaAdapter(provinces);
		cityAdapter = new AreaAdapter(new ArrayList<Area>());
		districtAdapter = new AreaAdapter(new ArrayList<Area>());

		addList(provinceAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				provinceAdapter.select(position);
				// Replacing the city list also clears the city column's mark, through setList.
				cityAdapter.setList(dBhelper.getChildren(provinceAdapter.getItem(position).getCode()));
				// Clearing the districts keeps the old province's districts from staying on
				// screen.
				districtAdapter.setList(new ArrayList<Area>());
			}
		});
		addList(cityAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityAdapter.select(position);
				districtAdapter.setList(dBhelper.getChildren(cityAdapter.getItem(position).getCode()));
			}
		});
		addList(districtAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtAdapter.select(position);
				if (listener != null) {
					listener.getValue(districtAdapter.getItem(position));
				}
			}
		});
	}

	public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	private void addList(AreaAdapter adapter, AdapterView.OnItemClickListener onItemClick) {
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClick);
		// Width 0 with weight 1 shares the row equally among the three lists.
		addView(listView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/** One column: the areas' names in dark text, the chosen one on grey. */
	private class AreaAdapter extends BaseAdapter {
		private ArrayList<Area> areas;
		/**
		 * -1 means nothing chosen; setList resets to it, since a position in the old list means
		 * nothing in the new one.
		 */
		private int selected = -1;

		AreaAdapter(ArrayList<Area> areas) {
			this.areas = areas;
		}

		void setList(ArrayList<Area> areas) {
			this.areas = areas;
			selected = -1;
			notifyDataSetChanged();
		}

		void select(int position) {
			selected = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Area getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				// 12 dp of padding turned into pixels, e.g. 24 px at density 2.
				int padding = (int) (12 * getResources().getDisplayMetrics().density);
				textView = new TextView(getContext());
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(16);
				textView.setTextColor(Color.parseColor("#333333"));
			}
			textView.setText(areas.get(position).getName());
			// The background is set on every bind, both ways, since a recycled row may carry
			// another position's mark.
			textView.setBackgroundColor(position == selected ? Color.parseColor("#DDDDDD") : Color.WHITE);
			return textView;
		}
	}
}
