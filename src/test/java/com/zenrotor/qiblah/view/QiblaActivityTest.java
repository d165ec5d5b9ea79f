/*
 * Opens the compass screen with a stored declination of 6 and a fake orientation sensor. It checks
 * the city name, the direction text, the needle angle and the cities button.
 */
package com.zenrotor.qiblah.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.dtalpen.qibla.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class QiblaActivityTest {
    @Test
    public void showsTheActiveCityAndTurnsTheNeedleWithTheHeading() throws Exception {
        SplashScreen splash = (SplashScreen) StartApp.launch();
        splash.findViewById(R.id.btnCompass).performClick();
        // Written after the splash, so this 6 is the declination the compass reads.
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putInt("DEVIAION", 6).commit();
        ShadowSensorManager sensors = shadowOf((SensorManager) splash.getSystemService(Context.SENSOR_SERVICE));
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor must be added before the activity is built, so that onResume finds it.
        sensors.addSensor(orientation);

        QiblaActivity compass = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        // Runs the listener's background task so the direction message reaches the views.
        StartApp.runBackground();

        assertEquals("ISTANBUL", ((TextView) compass.findViewById(R.id.txtCity)).getText().toString());
        // The stored DEGREE was worked out with 5; the fetched declination must count.
        assertEquals("145.6°", ((TextView) compass.findViewById(R.id.txtDirection)).getText().toString());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] { 100f, 0f, 0f }).build());
        // 145.6 less a heading of 100 gives 45.6.
        assertEquals(45.6, compass.findViewById(R.id.imgNeedle).getRotation(), 0.05);

        compass.findViewById(R.id.btnCities).performClick();
        assertEquals(CityChooserActivity.class.getName(),
                shadowOf(compass).getNextStartedActivity().getComponent().getClassName());
    }
}
