/*
 * Shows the qibla direction for the phone's current position as text and as a map line to the
 * Kaaba. onResume builds a QiblaLocationListener with the stored declination, registers it with
 * both providers and feeds it each provider's cached fix. The listener's result comes back to the
 * handler as message 3, which writes the degrees and redraws the map from the listener's
 * lastLocation. Drawing waits until onMapReady has stored the GoogleMap, and every lifecycle call
 * must be forwarded to the MapView.
 */
package com.maps.qibla;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenrotor.qiblah.logic.QiblaDirectionCalculator;
import com.zenrotor.qiblah.logic.QiblaLocationListener;
import com.zenrotor.qiblah.util.Finals;
import com.zenrotor.qiblah.util.Utils;

import java.util.Locale;

import org.dtalpen.qibla.R;

/**
 * Maps screen: the qibla direction from the phone's location, in degrees and as a line on the map.
 */
public class QiblaDirectionActivity extends Activity implements OnMapReadyCallback {
	/**
	 * The second marker and the far end of the polyline, built from the calculator's constants so
	 * the drawn target and the computed bearing use the same point.
	 */
	static final LatLng KAABA = new LatLng(QiblaDirectionCalculator.KAABA_LAT,
			QiblaDirectionCalculator.KAABA_LONG);
	/**
	 * Both providers feed one listener, so the newest fix from either one is what gets shown.
	 */
	static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	MapView mapView;
	GoogleMap map;
	TextView txtDirection;
	LocationManager locationManager;
	QiblaLocationListener listener;

	/**
	 * Created on the main thread, so messages from the background task are handled there and may
	 * touch the views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				double direction = msg.getData().getDouble("deviceLocation");
				// Locale.US keeps the decimal separator a dot, as in 114.0°, whatever the phone's
				// language.
				txtDirection.setText(String.format(Locale.US, "%.1f°", direction));
				// The map uses lastLocation, the newest fix handed to the listener.
				ShowOnMap(listener.lastLocation);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_layout);
		txtDirection = (TextView) findViewById(R.id.txtDirection);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		// The GoogleMap arrives later in onMapReady; until then ShowOnMap returns without drawing.
		mapView.getMapAsync(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Utils.RequestRequiredPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// A new listener on every resume picks up a declination stored while the screen was away;
		// 5 is used when none is stored.
		listener = new QiblaLocationListener(handler, PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getInt(Finals.BUND_DEVIATION, 5));
		try {
			for (String provider : PROVIDERS) {
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				// Seeds the screen at once from a cached fix instead of waiting for the first
				// update.
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null)
					listener.onLocationChanged(last);
			}
		} catch (SecurityException e) {
			// No location permission yet: onResume runs again once it is answered.
			Log.w("QiblaDirection", "location permission missing", e);
		}
	}

	@Override
	protected void onPause() {
		// Pairs with the requests in onResume, which register a fresh listener on the next resume.
		locationManager.removeUpdates(listener);
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	void ShowOnMap(Location fix) {
		// Fixes that come before onMapReady are dropped; the next fix draws the map.
		if (map == null || fix == null)
			return;
		LatLng here = new LatLng(fix.getLatitude(), fix.getLongitude());
		// Removes the previous fix's markers and line, so each fix leaves two markers and one
		// line.
		map.clear();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(here,
				Utils.InitalizeVals(this).CameraZoomLevel()));
		map.addMarker(new MarkerOptions().position(here));
		map.addMarker(new MarkerOptions().position(KAABA));
		map.addPolyline(new PolylineOptions().add(here, KAABA));
	}
}
