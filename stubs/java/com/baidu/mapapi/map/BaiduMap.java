// Stand-in for the Baidu map SDK's BaiduMap: nothing is drawn; it keeps the status (zoom, centre)
// and the location data it is given so they can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private float zoom;
	private LatLng center;
	private boolean myLocationEnabled;
	private MyLocationData locationData;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		if (update.center != null) {
			center = update.center;
		}
	}

	// No animation here: the update is applied at once.
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public float getZoom() {
		return zoom;
	}

	public LatLng getCenter() {
		return center;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
