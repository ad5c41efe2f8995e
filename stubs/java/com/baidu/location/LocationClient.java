// Stand-in for the Baidu location SDK's LocationClient: the Baidu location service can't be had
// here; start() listens to Android's LocationManager (GPS, every scanSpan ms) and hands each fix
// to the registered listeners as a BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation bd = new BDLocation();
			bd.setLatitude(location.getLatitude());
			bd.setLongitude(location.getLongitude());
			bd.setRadius(location.getAccuracy());
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(bd);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
					gpsListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException | IllegalArgumentException e) {
			// no location permission or no GPS provider: no fixes
		}
	}

	public void stop() {
		if (started) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.removeUpdates(gpsListener);
			started = false;
		}
	}
}
