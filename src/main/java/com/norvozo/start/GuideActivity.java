package com.norvozo.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvozo.MainActivity;
import com.norvozo.R;

/**
 * The guide shown on the first start; its button goes on to the main screen and closes the guide.
 */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
