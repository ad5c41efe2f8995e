/*
 * Shows the open-store form with a store name and description. Two identical text watchers switch
 * tv_submit between an inactive and a red background, depending on whether both fields hold text.
 * The watchers only change styling.
 */
package com.norvozo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

/**
 * 我要开店
 * @ClassName: OpenStoreActivity
 */
public class OpenStoreActivity extends AbActivity {
	private EditText et_store_name,et_store_content;
	private TextView tv_submit;
	@Override
	public int bindLayout() {
		return R.layout.activity_open_store;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("我要开店");
		et_store_name=(EditText)findViewById(R.id.et_store_name);
		et_store_content=(EditText)findViewById(R.id.et_store_content);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		// Both fields run the same check, so editing either one updates the button against the
		// current state of both.
		et_store_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// If either field is empty, the inactive style is used; the red style appears only
				// when both have content.
				if(isEmpty(et_store_name)||isEmpty(et_store_content)){
					tv_submit.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
				}else{
					tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
				}
			}
		});
		et_store_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isEmpty(et_store_name)||isEmpty(et_store_content)){
					tv_submit.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
				}else{
					tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
				}
			}
		});
	}
}
