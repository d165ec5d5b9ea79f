/*
 * Drives the maps screen under Robolectric. The first test opens it from the splash, feeds a
 * London fix and checks the text and the map calls. The second checks when opening the screen asks
 * for location permissions.
 */
package com.maps.qibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.zenrotor.qiblah.util.Utils;
import com.zenrotor.qiblah.view.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.dtalpen.qibla.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QiblaDirectionActivityTest {
    @Test
    public void aLocationFixGivesTheDirectionAndTheMapLine() throws Exception {
        // Granted first so that requestLocationUpdates does not throw SecurityException.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.app.Activity splash = StartApp.launch();
        splash.findViewById(R.id.btnMaps).performClick();
        // Built from the intent that the splash's maps button started.
        QiblaDirectionActivity maps = Robolectric.buildActivity(QiblaDirectionActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(london);
        // Runs the queued background task that posts the direction to the handler.
        StartApp.runBackground();

        // 118.99 less the default declination of 5
        assertEquals("114.0°", ((TextView) maps.findViewById(R.id.txtDirection)).getText().toString());
        List<String> map = new ArrayList<>();
        // Map calls are read back from log entries under the GoogleMap tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap"))
            map.add(item.msg);
        assertTrue(map.toString(), map.contains("camera (51.5074, -0.1278) zoom 13.0"));
        assertTrue(map.toString(), map.contains("marker (21.4225, 39.8262)"));
        assertTrue(map.toString(), map.contains("polyline [(51.5074, -0.1278), (21.4225, 39.8262)]"));
    }

    @Test
    public void permissionsAreAskedOnlyWithinFifteenSecondsOfTheFirstOpening() {
        // Resetting the static tick keeps the outcome independent of earlier tests.
        Utils.lastRequestTimeTick = 0;
        assertNull(openMaps().getLastRequestedPermission());
        // The second opening, right after the first, asks, with ACCESS_COARSE_LOCATION as the
        // first requested permission.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                openMaps().getLastRequestedPermission().requestedPermissions[0]);
        // Moving the stored tick back by 16000 puts it past the fifteen-second window, so the
        // third opening asks nothing.
        Utils.lastRequestTimeTick -= 16000;
        assertNull(openMaps().getLastRequestedPermission());
    }

    ShadowActivity openMaps() {
        return shadowOf(Robolectric.buildActivity(QiblaDirectionActivity.class).setup().get());
    }
}
