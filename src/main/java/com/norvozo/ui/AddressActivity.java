/*
 * Edits a contact address: the caller passes the current values as intent extras, the screen shows
 * them, lets the user pick province, city and area from fixed lists and toggle a default flag, and
 * on submit returns every field in a RESULT_OK intent under the same keys it read. The address
 * object only carries the incoming values from initData to initView; the edited values are read
 * back from the widgets, not from it.
 */
package com.norvozo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;
import com.norvozo.po.Address;

public class AddressActivity extends AbActivity{
	private LinearLayout ll_province,ll_city,ll_area;
	private TextView tv_province,tv_city,tv_area,tv_submit;
	private EditText ed_user_name,ed_phone,ed_detail;
	private ImageView iv_check;
	/**
	 * Tracks the default toggle apart from the address object; it is seeded from the incoming
	 * check extra and flipped by taps on the check image.
	 */
	private Boolean isDefault = false;
	/**
	 * Fixed option lists shown in the picker dialogs; the chosen entry's text is copied into the
	 * matching text view.
	 */
	private String[] provinces=new String[] {"湖北省","北京市","湖南省","湖北省","北京市","湖南省","湖北省","北京市","湖南省",
            "湖北省","北京市","湖南省","湖北省","北京市","湖南省","湖北省","北京市","湖南省",};  
	private String[] cities=new String[] {"武汉市","十堰市","随州市",};  
	private String[] areas=new String[] {"洪山区","青山区","常山区","汉口",};  
	private Address address = new Address();
	@Override
	public int bindLayout() {
		return R.layout.activity_address;
	}
	@Override
	public void initData() {
		Intent it = getIntent();
		address.setUserName(it.getStringExtra("userName"));
		address.setPhone(it.getStringExtra("phone"));
		address.setProvince(it.getStringExtra("province"));
		address.setCity(it.getStringExtra("city"));
		address.setArea(it.getStringExtra("area"));
		address.setDetail(it.getStringExtra("detail"));
		// A missing check extra yields false, so a new address starts unchecked.
		address.setDefault(it.getBooleanExtra("check", false));
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("联系地址");
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ed_user_name = (EditText) findViewById(R.id.ed_user_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_detail = (EditText) findViewById(R.id.ed_detail);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		
		// Relies on initData having run first, since the widgets are filled from the address it
		// populated.
		ed_user_name.setText(address.getUserName());
		ed_phone.setText(address.getPhone());
		ed_detail.setText(address.getDetail());
		tv_province.setText(address.getProvince());
		tv_city.setText(address.getCity());
		tv_area.setText(address.getArea());
		isDefault = address.isDefault();
		if(isDefault){
			iv_check.setImageResource(R.drawable.check_bg);
		}else{
			iv_check.setImageResource(R.drawable.uncheck_bg);
		}
		
		// Highlights the submit button only when all six fields are non-empty at open time.
		if (!isEmpty(ed_user_name) && !isEmpty(ed_phone) && !isEmpty(ed_detail)&& !isEmpty(tv_province)&& !isEmpty(tv_city)&& !isEmpty(tv_area)) {
			tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
		}
		
		// Only changes to the detail field rerun this check, so filling the pickers or the other
		// fields alone does not update the button background.
		ed_detail .addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isEmpty(ed_user_name) && !isEmpty(ed_phone) && !isEmpty(ed_detail)&& !isEmpty(tv_province)&& !isEmpty(tv_city)&& !isEmpty(tv_area)) {
					tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
				}
			}
		});
	}
	
	@Override
	public void initLisener() {
		super.initLisener();
		ll_province.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == ll_province) {
			dialog(provinces,0);
		} else if (v == ll_city) {
			dialog(cities,1);
		} else if (v == ll_area) {
			dialog(areas,2);
		}else if(v== tv_submit){
			// Any empty field blocks submission with a toast and the screen stays open.
			if(isEmpty(ed_user_name)|| isEmpty(ed_phone) ||isEmpty(ed_detail)||isEmpty(tv_province)|| isEmpty(tv_city)||isEmpty(tv_area)){
				toast("请检测信息是否填写完整！");
			}else{
				Intent it = new Intent();
				it.putExtra("userName", ed_user_name.getText().toString());
				it.putExtra("phone", ed_phone.getText().toString());
				it.putExtra("province", tv_province.getText().toString());
				it.putExtra("city", tv_city.getText().toString());
				it.putExtra("area", tv_area.getText().toString());
				it.putExtra("detail", ed_detail.getText().toString());
				it.putExtra("check", isDefault);
				// Keys match those read in initData, so the caller can pass the result straight
				// back in to edit again.
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		}else if(v == iv_check){
			if(isDefault){
				iv_check.setImageResource(R.drawable.uncheck_bg);
				isDefault = false;
			}else{
				iv_check.setImageResource(R.drawable.check_bg);
				isDefault = true;
			}
		}
	}
	/**
	 * Shows the items as a list dialog; type selects the target view, 0 province, 1 city, 2 area,
	 * and the tapped index i picks items[i], e.g. type 1 with i 2 puts the third city into the
	 * city field.
	 */
	private void dialog(final String [] items,final int type){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
				switch (type) {
				case 0:
					tv_province.setText(items[i]);
					break;
				case 1:
					tv_city.setText(items[i]);
					break;
				case 2:
					tv_area.setText(items[i]);
					break;
				}
			}
		});
		builder.show();
	}
	
	
}
