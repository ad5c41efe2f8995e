// Stand-in for the Alipay SDK payment helper PayUtil: billing can't be had here; every payment
// answers unpaid (a toast tells the user) and nothing is paid. No setting makes it pay.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

public class PayUtil {

	private final Activity activity;

	public PayUtil(Activity activity) {
		this.activity = activity;
	}

	public void pay(String subject, String body, String price) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "支付失败：本机无法完成支付", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
