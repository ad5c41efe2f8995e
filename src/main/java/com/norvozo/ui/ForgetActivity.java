/*
 * Lets the user enter a new password twice. Each field has an eye icon that toggles it between
 * plain and masked text, and the submit view just closes the screen. Each field has its own flag,
 * so the two toggles work independently.
 */
package com.norvozo.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class ForgetActivity extends AbActivity {
	/**
	 * false means the field is masked; the first tap on iv_set_psd shows the text and flips this
	 * flag to true.
	 */
	private boolean mbDisplayFlg = false;
	private boolean mbDisplayFlgAgin = false;
	private TextView tv_submit;
	
	private ImageView iv_set_psd;
	private ImageView iv_set_psd_agin;
	private EditText et_set_psd;
	private EditText et_set_psd_agin;
	@Override
	public int bindLayout() {
		return R.layout.activity_forget;
	}
	@Override
	public void initData() {
	}
	
	@Override
	public void initView() {
		super.initView();
		setTitle("忘记密码");
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		iv_set_psd = (ImageView)findViewById(R.id.iv_set_psd);
		iv_set_psd_agin = (ImageView)findViewById(R.id.iv_set_psd_agin);
		et_set_psd = (EditText)findViewById(R.id.et_set_psd);
		et_set_psd_agin = (EditText)findViewById(R.id.et_set_psd_agin);
	}
	@Override
	public void initLisener() {
		super.initLisener();
		tv_submit.setOnClickListener(this);
		iv_set_psd.setOnClickListener(this);
		iv_set_psd_agin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tv_submit){
			finish();
		}else if(v == iv_set_psd){
			if (!mbDisplayFlg) {
				// HideReturnsTransformationMethod shows the characters as typed, while
				// PasswordTransformationMethod masks them.
				et_set_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				et_set_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Flipped after the method is chosen, so the flag records what the field now shows.
			mbDisplayFlg = mbDisplayFlg ? false : true;
			// postInvalidate schedules a redraw so the change appears.
			et_set_psd.postInvalidate();
		}else if(v==iv_set_psd_agin){
			if (!mbDisplayFlgAgin) {
				et_set_psd_agin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				et_set_psd_agin.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mbDisplayFlgAgin = mbDisplayFlgAgin ? false : true;
			et_set_psd_agin.postInvalidate();
		}
	}
}
