// Stand-in for the Baidu map SDK's MapStatusUpdate: a new zoom and/or centre for BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final float zoom; // NaN: zoom unchanged
	final LatLng center; // null: centre unchanged

	MapStatusUpdate(float zoom, LatLng center) {
		this.zoom = zoom;
		this.center = center;
	}
}
