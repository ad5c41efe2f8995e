/*
 * setEndTime stores the end instant and runs the ticker at once, first dropping any pending tick
 * so only one chain runs; each tick shows what is left and reposts itself a second later until it
 * reaches 0, and detaching from the window stops it.
 */
package com.abf.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left until an end instant as HH:MM:SS and counts it down every second until 0.
 */
public class CustomDigitalClock extends TextView {
	private final Handler handler = new Handler();
	private long endTime;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long left = Math.max(0, endTime - System.currentTimeMillis());
			long s = left / 1000;
			// E.g. 3725000 ms left gives s = 3725, shown as 01:02:05; hours are not capped at 24.
			setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
			if (left > 0) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		handler.removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
	}
}
