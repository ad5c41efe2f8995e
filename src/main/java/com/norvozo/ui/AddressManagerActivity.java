/*
 * Address book: lists the user's addresses, kept as a JSON array under "addresses" in the app's
 * preferences, each with the extras' keys of AddressActivity. "新增地址" opens AddressActivity for
 * a new one (request 1, appended); tapping a row opens it with that address's extras (request 2)
 * and the result replaces the row. Every change is saved at once.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.Constants;
import com.norvozo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends AbActivity {
	private static final int REQUEST_ADD = 1;
	private static final int REQUEST_EDIT = 2;
	/**
	 * The string fields copied both ways between the JSON objects and AddressActivity's extras;
	 * the default flag travels apart from them as "check".
	 */
	private static final String[] KEYS = { "userName", "phone", "province", "city", "area", "detail" };
	private ListView lv_address;
	private TextView tv_add;
	private SharedPreferences preferences;
	private JSONArray addresses;
	/**
	 * Display lines for the adapter; showList rebuilds this same list in place, as the
	 * ArrayAdapter is bound to this instance.
	 */
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** Row being edited while AddressActivity is open for REQUEST_EDIT. */
	private int editPosition;

	@Override
	public int bindLayout() {
		return R.layout.activity_address_manager;
	}

	@Override
	public void initData() {
		preferences = getSharedPreferences(Constants.APP_name, MODE_PRIVATE);
		// Missing preferences give "[]", an empty book; text that does not parse also starts an
		// empty one, which the next save overwrites.
		try {
			addresses = new JSONArray(preferences.getString("addresses", "[]"));
		} catch (JSONException e) {
			addresses = new JSONArray();
		}
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("收货地址");
		lv_address = (ListView) findViewById(R.id.lv_address);
		tv_add = (TextView) findViewById(R.id.tv_add);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv_address.setAdapter(adapter);
		showList();
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_add.setOnClickListener(this);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field because the result comes back later in onActivityResult, without
				// the position.
				editPosition = position;
				// Row positions match array indexes, since showList builds the rows from the array
				// in order.
				JSONObject address = addresses.optJSONObject(position);
				Intent it = new Intent(AddressManagerActivity.this, AddressActivity.class);
				for (String key : KEYS) {
					it.putExtra(key, address.optString(key));
				}
				// check is read with a false default, so entries without it open as not default.
				it.putExtra("check", address.optBoolean("check"));
				startActivityForResult(it, REQUEST_EDIT);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tv_add) {
			startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, results without data and other request codes change nothing.
		if (resultCode != RESULT_OK || data == null
				|| (requestCode != REQUEST_ADD && requestCode != REQUEST_EDIT)) {
			return;
		}
		JSONObject address = new JSONObject();
		try {
			for (String key : KEYS) {
				// A missing extra gives null, and JSONObject.put with null removes the key, so
				// optString later reads it as empty.
				address.put(key, data.getStringExtra(key));
			}
			address.put("check", data.getBooleanExtra("check", false));
			// Adding puts at index length, e.g. 3 when three are saved, so it appends; editing
			// overwrites editPosition in place.
			addresses.put(requestCode == REQUEST_ADD ? addresses.length() : editPosition, address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the array is stored before the list redraws.
		preferences.edit().putString("addresses", addresses.toString()).commit();
		showList();
	}

	private void showList() {
		rows.clear();
		for (int i = 0; i < addresses.length(); i++) {
			JSONObject a = addresses.optJSONObject(i);
			// Two lines a row: name, phone and a default mark, then the address parts joined by
			// spaces.
			rows.add(a.optString("userName") + " " + a.optString("phone")
					+ (a.optBoolean("check") ? " 默认" : "") + "\n" + a.optString("province") + " "
					+ a.optString("city") + " " + a.optString("area") + " " + a.optString("detail"));
		}
		adapter.notifyDataSetChanged();
	}
}
