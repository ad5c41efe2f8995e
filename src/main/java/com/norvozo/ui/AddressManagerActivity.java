/*
 * Address book: lists the user's addresses, kept as a JSON array under "addresses" in the app's
 * preferences. "新增地址" opens AddressActivity for a new one (request 1, appended); tapping a row
 * opens it with that address's extras (request 2) and the result replaces the row. Every change
 * is saved at once.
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
import com.norvozo.po.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends AbActivity {
	private static final int REQUEST_ADD = 1;
	private static final int REQUEST_EDIT = 2;
	private ListView lv_address;
	private TextView tv_add;
	private SharedPreferences preferences;
	private List<Address> addresses = new ArrayList<Address>();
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
		try {
			JSONArray array = new JSONArray(preferences.getString("addresses", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Address address = new Address();
				address.setUserName(object.optString("userName"));
				address.setPhone(object.optString("phone"));
				address.setProvince(object.optString("province"));
				address.setCity(object.optString("city"));
				address.setArea(object.optString("area"));
				address.setDetail(object.optString("detail"));
				address.setDefault(object.optBoolean("check"));
				addresses.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
				editPosition = position;
				Address address = addresses.get(position);
				Intent it = new Intent(AddressManagerActivity.this, AddressActivity.class);
				it.putExtra("userName", address.getUserName());
				it.putExtra("phone", address.getPhone());
				it.putExtra("province", address.getProvince());
				it.putExtra("city", address.getCity());
				it.putExtra("area", address.getArea());
				it.putExtra("detail", address.getDetail());
				it.putExtra("check", address.isDefault());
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
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Address address = new Address();
		address.setUserName(data.getStringExtra("userName"));
		address.setPhone(data.getStringExtra("phone"));
		address.setProvince(data.getStringExtra("province"));
		address.setCity(data.getStringExtra("city"));
		address.setArea(data.getStringExtra("area"));
		address.setDetail(data.getStringExtra("detail"));
		address.setDefault(data.getBooleanExtra("check", false));
		if (requestCode == REQUEST_ADD) {
			addresses.add(address);
		} else if (requestCode == REQUEST_EDIT) {
			addresses.set(editPosition, address);
		} else {
			return;
		}
		save();
		showList();
	}

	private void showList() {
		rows.clear();
		for (Address a : addresses) {
			rows.add(a.getUserName() + " " + a.getPhone() + (a.isDefault() ? " 默认" : "") + "\n"
					+ a.getProvince() + " " + a.getCity() + " " + a.getArea() + " " + a.getDetail());
		}
		adapter.notifyDataSetChanged();
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Address a : addresses) {
				JSONObject object = new JSONObject();
				object.put("userName", a.getUserName());
				object.put("phone", a.getPhone());
				object.put("province", a.getProvince());
				object.put("city", a.getCity());
				object.put("area", a.getArea());
				object.put("detail", a.getDetail());
				object.put("check", a.isDefault());
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		preferences.edit().putString("addresses", array.toString()).commit();
	}
}
