/*
 * Shows a start screen for a fixed delay, then routes to a guide screen on the very first launch
 * and to the main screen afterwards, using a flag stored in private shared preferences.
 */
package com.norvozo.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norvozo.MainActivity;
import com.norvozo.R;

public class ActiveActivity extends Activity {
	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000; // 3秒后进入系统 
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		 preferences = getSharedPreferences("phone", MODE_PRIVATE);  
		// The Handler is created on the UI thread, so the runnable and the activity starts it
		// makes run there once the delay has passed.
		new Handler().postDelayed(new Runnable(){
                
            @Override 
            public void run() { 
        	   if (preferences.getBoolean("firststart", true)) { 
				// 保存进入的状态
				editor = preferences.edit();
				// The flag is cleared and committed before navigating, so a later launch reads
				// false and goes straight to the main screen.
				editor.putBoolean("firststart", false);
				editor.commit();// 提交修改 
        	   // 如果是第一次启动，即firststart为true，则进入GuideActivity
				Intent intent1 = new Intent();
				intent1.setClass(ActiveActivity.this, GuideActivity.class);
				startActivity(intent1);
				// ActiveActivity使命结束，关闭自己
				ActiveActivity.this.finish();
			} else {
				// 如果不是第一次启动app，则进入主界面
				Intent intent2 = new Intent();
				intent2.setClass(ActiveActivity.this, MainActivity.class);
				startActivity(intent2);
				ActiveActivity.this.finish();
			} 
            } 
		        }, SPLASH_DISPLAY_LENGHT); 
	}
 
}
