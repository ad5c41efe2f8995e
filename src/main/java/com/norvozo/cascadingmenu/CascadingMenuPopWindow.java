/*
 * Pop-up window that fills its parent with a CascadingMenuView built from an area list, relays the
 * area picked there to one outer listener, and then closes. The constructor stores the context and
 * the list before it calls init, because init reads both to build the view.
 */
package com.norvozo.cascadingmenu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.norvozo.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.norvozo.model.Area;

import java.util.ArrayList;

/** 
 * 承载级联菜单 View 的弹出窗口
 */
public class CascadingMenuPopWindow extends PopupWindow {

	private Context context;
	private CascadingMenuView cascadingMenuView;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

	private ArrayList<Area> areas = null;

	public CascadingMenuPopWindow(Context context, ArrayList<Area> areas) {
		super(context);
		this.context = context;
		this.areas = areas;
		init();
	}

	/**
	 * This only replaces the stored list. The view that init built came from the earlier list, so
	 * a new list reaches the screen only if init runs again.
	 */
	public void setMenuItems(ArrayList<Area> areas) {
		this.areas = areas;
	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	public void init() {
		cascadingMenuView = new CascadingMenuView(context, areas);

		setContentView(cascadingMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);

		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
	}

	class MCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {
		@Override
		public void getValue(Area area) {
			// With no outer listener set, a pick is dropped and the window stays open.
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.getValue(area);
				CascadingMenuPopWindow.this.dismiss();
			}
		}
	}

}
