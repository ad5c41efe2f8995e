/*
 * Pay screen: shows the good handed in (good_id, image, subject, body, price); pay records the
 * order with the backend, shows the order number it returns, then pays through PayUtil.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.alipay.sdk.pay.PayUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvozo.R;
import com.norvozo.http.APIHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fills its views from the intent extras and, when tv_pay is tapped, asks the backend for an order
 * before handing subject, body and price to PayUtil. The string fields are its only state besides
 * the views.
 */
public class PayActivity extends AbActivity {
	private ImageView iv_image;
	private TextView tv_subject, tv_body, tv_price, tv_order, tv_pay;
	private String good_id, image, subject, body, price;

	@Override
	public int bindLayout() {
		return R.layout.activity_pay;
	}

	@Override
	public void initData() {
		// Any extra missing from the starting intent stays null here. initView later shows these
		// same values, and onClick sends them.
		good_id = getIntent().getStringExtra("good_id");
		image = getIntent().getStringExtra("image");
		subject = getIntent().getStringExtra("subject");
		body = getIntent().getStringExtra("body");
		price = getIntent().getStringExtra("price");
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("支付订单");
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_body = (TextView) findViewById(R.id.tv_body);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		// The image extra goes to the loader as it is, so it has to be something the loader can
		// fetch, such as a full image URL.
		ImageLoader.getInstance().displayImage(image, iv_image);
		tv_subject.setText(subject);
		tv_body.setText(body);
		tv_price.setText("¥" + price);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		// The activity itself is registered as the listener, so the tap arrives in onClick below.
		tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks on any other view reach only the superclass handler.
		if (v == tv_pay) {
			try {
				// The parameters travel as one string in which each pair starts with its own
				// ampersand, and every value passes through enc. For example, good 3 at price 1
				// yields "&good_id=3&subject=…&price=1".
				new APIHttp(this).alipayOrderInfo("&good_id=" + enc(good_id) + "&subject=" + enc(subject)
						+ "&price=" + enc(price), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						tv_order.setText("订单号：" + response.optString("out_trade_no"));
						// Payment starts only in the success callback, after the order number is
						// shown. A failed request toasts instead, and PayUtil never runs.
						new PayUtil(PayActivity.this).pay(subject, body, price);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						toast("下单失败");
					}
				});
			} catch (UnsupportedEncodingException e) {
				// Only the encoding call in enc declares this exception. If it is thrown, no
				// request is sent and the user sees nothing.
				e.printStackTrace();
			}
		}
	}

	/** A null value (a detail screen tapped before its reply) is sent empty. */
	private String enc(String s) throws UnsupportedEncodingException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}
}
