/*
 * Turns location callbacks into handler messages. onLocationChanged remembers the fix and starts a
 * background task with the handler and the declination fixed at construction. A changed
 * declination therefore needs a new listener.
 */
package com.zenrotor.qiblah.logic;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

/**
 * Hands each location fix to a LocationChangedAsyncTask, which posts the qibla direction to the
 * handler as message what = 3 under the key "deviceLocation".
 */
public class QiblaLocationListener implements LocationListener {
	private final Handler handler;
	private final int dev;
	/**
	 * The latest fix handed in, so a screen can show where the direction was worked out.
	 */
	public Location lastLocation;

	public QiblaLocationListener(Handler handler, int dev) {
		this.handler = handler;
		this.dev = dev;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Set before the task starts, so when the message arrives lastLocation holds this fix or a
		// newer one.
		lastLocation = location;
		new LocationChangedAsyncTask(handler, dev).execute(location);
	}

	/**
	 * Status and provider changes are ignored; only fixes matter.
	 */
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
