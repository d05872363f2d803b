/*
 * Wraps the system LocationManager. getLocation registers this object for updates from an enabled
 * provider and returns that provider's cached last fix, which may itself be null. The listener
 * callbacks do nothing.
 */
package com.mibetec.gnschitsmember.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AppLocationService implements LocationListener {

	/**
	 * Two minutes: 1000 × 60 × 2 = 120000 ms between updates.
	 */
	private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
	/**
	 * In meters, as requestLocationUpdates takes it.
	 */
	private static final long MIN_DISTANCE_FOR_UPDATE = 10;

	private LocationManager locationManager;

	public AppLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Last known location of an enabled provider, or null **/
	public Location getLocation(String provider) {
		try {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
				return locationManager.getLastKnownLocation(provider);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
