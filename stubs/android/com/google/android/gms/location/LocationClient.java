// Stand-in for Play services LocationClient: connects at once and hands on to Android's own LocationManager (GPS).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private android.location.LocationListener updates;

	/**
	 * failedListener is ignored; Play services calls it on failure.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		callbacks.onConnected(null);
	}

	public void disconnect() {
		if (updates != null) {
			locationManager.removeUpdates(updates);
			updates = null;
		}
	}

	/**
	 * Works without connect(), where the real client throws IllegalStateException.
	 */
	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		updates = listener::onLocationChanged;
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
				updates, Looper.getMainLooper());
	}
}
