/*
 * Top-up screen: the user enters an amount, picks a payment method and taps charge; with the first
 * method a confirm dialog starts a payment through PayUtil, with the second only a toast is shown.
 */
package com.norvozo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.alipay.sdk.pay.PayUtil;
import com.norvozo.R;

public class CashInActivity extends AbActivity {
	private EditText money;
	private TextView tv_charge;
	private ImageView select_1,select_2;
	private RelativeLayout zhifubao, weixin;
	/**
	 * Selected payment method: 0 for the zhifubao row, 1 for the weixin row; starts at 0.
	 */
	private int payMethod = 0;
	private PayUtil payUtil;
	@Override
	public int bindLayout() {
		return R.layout.activity_cash_in;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("余额充值");
		money = (EditText) findViewById(R.id.money);
		// The watcher uses tv_charge, which is assigned a few lines below; that works because
		// callbacks fire only on later text changes, after initView has finished.
		money.addTextChangedListener(new TextWatcher() {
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
				if (!isEmpty(money)) {
					tv_charge
							.setBackgroundResource(R.drawable.button_big_red_d_bg);
					
					// Rejects input whose first character is 0 or a dot, e.g. 05 or .5, by
					// clearing the field; substring(0, 1) needs at least one character, which the
					// non-empty check above guarantees.
					if (money.getText().toString().substring(0, 1).equals("0")
							|| money.getText().toString().substring(0, 1).equals(".")) {
						toast("输入有误！请重新输入");
						// Clearing the text fires this watcher again with empty input, which takes
						// the else branch and resets the button background as well.
						money.setText("");
						tv_charge.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
					}
				} else {
					tv_charge
							.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
				}
			}
		});
		tv_charge = (TextView) findViewById(R.id.tv_charge);
		zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
		weixin = (RelativeLayout) findViewById(R.id.weixin);
		select_1 = (ImageView) findViewById(R.id.select_1);
		select_2 = (ImageView) findViewById(R.id.select_2);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_charge.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zhifubao:
			payMethod = 0;
			select_1.setImageResource(R.drawable.check_bg);
			select_2.setImageResource(R.drawable.uncheck_bg);
			break;
		case R.id.weixin:
			payMethod = 1;
			select_1.setImageResource(R.drawable.uncheck_bg);
			select_2.setImageResource(R.drawable.check_bg);
			break;
		case R.id.tv_charge:
			if(payMethod == 0){
				new AlertDialog.Builder(this)
				.setMessage("确认充值?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								payUtil = new PayUtil(CashInActivity.this);
								// Pays the amount typed in the money field.
								payUtil.pay("嗨豆充值","应用中的一种虚拟币，可用于买东西和提现",money.getText().toString().trim());
							}
						}).setNegativeButton("取消", null).show();
			}else if(payMethod == 1){
				toast("微信支付");
			}

			break;
		}
	}
}
