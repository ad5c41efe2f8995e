/*
 * Callback through which a menu reports the Area the user selected.
 */
package com.norvozo.cascadingmenu.interfaces;

import com.norvozo.model.Area;

public interface CascadingMenuViewOnSelectListener {

	void getValue(Area item);
}
