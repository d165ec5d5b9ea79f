/*
 * Runs the compass screen. onResume reads the chosen city from preferences, shows its name and
 * runs a one-off QiblaLocationListener on the city's stored location with its declination. The
 * resulting message 3 sets the direction field and the text. From then on, each orientation-sensor
 * event turns the needle by the direction less the current heading. The sensor is registered in
 * onResume and removed in onPause, and the cities button opens the chooser.
 */
package com.zenrotor.qiblah.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.qiblah.logic.QiblaLocationListener;
import com.zenrotor.qiblah.util.QiblaCity;

import java.util.Locale;

import org.dtalpen.qibla.R;

/**
 * Compass screen: the active city, its qibla direction, and a needle that the phone's heading
 * turns so that it points to the qibla.
 */
public class QiblaActivity extends Activity implements SensorEventListener,
		View.OnClickListener {
	TextView txtCity;
	TextView txtDirection;
	ImageView needle;
	SensorManager sensorManager;
	/**
	 * Degrees from north taken from the last message; it is 0 until the first one arrives, so
	 * early sensor events turn the needle by the heading alone.
	 */
	double direction;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				direction = msg.getData().getDouble("deviceLocation");
				txtDirection.setText(String.format(Locale.US, "%.1f°", direction));
				// Points the needle at the direction before any heading is known.
				needle.setRotation((float) direction);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_layout);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtDirection = (TextView) findViewById(R.id.txtDirection);
		needle = (ImageView) findViewById(R.id.imgNeedle);
		findViewById(R.id.btnCities).setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each return, so a city chosen in the chooser shows.
		QiblaCity city = new QiblaCity(PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()));
		txtCity.setText(city.getCityName());
		// No location updates here: the city's position is handed in once, and the result still
		// comes back through the handler.
		new QiblaLocationListener(handler, city.getDeviation())
				.onLocationChanged(city.getLocation());
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth: the heading in degrees from north.
		needle.setRotation((float) (direction - event.values[0]));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, CityChooserActivity.class));
	}
}
