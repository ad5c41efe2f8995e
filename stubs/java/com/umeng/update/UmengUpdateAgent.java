// Stand-in for Umeng's UmengUpdateAgent: the update service can't be had here; no update is ever
// found, so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
