package com.zenrotor.qiblah.logic;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Computes the qiblah direction off the UI thread and posts it to the handler as message what = 3.
 */
class LocationChangedAsyncTask extends AsyncTask<Location, Void, Double> {

	/**
	 * The Handler that receives the computed direction.
	 */
	private final Handler mHandler;
	/**
	 * The constructor always overwrites this value. The 10 is only an initial value.
	 */
	int sapma = 10;

	/**
	 * Constructs a new LocationChangedAsyncTask
	 * 
	 * @param handler
	 *            The Handler
	 * @param dev
	 *            The deviation angle
	 */

	public LocationChangedAsyncTask(Handler handler, int dev) {
		mHandler = handler;
		sapma = dev;
	}

	/**
	 * Perform the async task: calculate the qiblah direction from north for
	 * the given location.
	 * 
	 * @param location
	 *            The device location.
	 */
	@Override
	protected Double doInBackground(Location... location) {
		// Assertions are off by default on Android, so a null location fails at getLatitude with a
		// NullPointerException.
		assert location[0] != null;

		double qiblaDirectionFromNorth = QiblaDirectionCalculator
				.getQiblaDirectionFromNorth(location[0].getLatitude(),
						location[0].getLongitude(), sapma);

		return qiblaDirectionFromNorth;
	}

	@Override
	protected void onPostExecute(Double result) {
		// Obtain a pre-existing message, or create a new
		// one if one isn't
		// available.
		Message message = mHandler.obtainMessage();
		// Message type for a changed device location.
		message.what = 3;
		Bundle bundle = new Bundle();
		// Despite its name, the key holds the computed direction. The receiver must read the same
		// key.
		bundle.putDouble("deviceLocation", result);
		message.setData(bundle);
		// Send the created message to the associated Handler.
		mHandler.sendMessage(message);
	}
}
