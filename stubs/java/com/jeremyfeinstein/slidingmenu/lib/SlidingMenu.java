// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
// serves: a small working replacement without sliding animation. attachToActivity moves the
// activity's content into this FrameLayout inside the window; setMenu's layout lies over it on
// the left, hidden until showMenu/toggle.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private int behindOffset;
	private FrameLayout menu;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	// Looks only: no shadow, fade, other sides or touch dragging here.
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	// The menu is as wide as the screen less this offset.
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; content.getChildCount() > 0; i++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, i); // below the menu if it is already set
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = new FrameLayout(getContext());
		menu.setBackgroundColor(Color.WHITE);
		menu.setClickable(true); // taps on the open menu don't reach the content below
		LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
		menu.setVisibility(View.GONE);
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		addView(menu, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
	}

	public void toggle() {
		menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}
}
