/*
 * Runs DeviationCalculateTask against a local declination service and checks what it stores under
 * DEVIAION. Each test points the system property deviation.api.url at the server, runs the task
 * and reads back the stored int. The @After step stops the server and clears the property, so
 * later tests do not inherit it.
 */
package com.zenrotor.qiblah.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import geomag.DeclinationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviationCalculateTaskTest {
    HttpServer server;
    String url;
    Activity activity;
    SharedPreferences prefs;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, which the URL then reads back.
        server = DeclinationServer.start(0);
        // The two %s are filled in with latitude and longitude.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?lat1=%s&lon1=%s&resultFormat=xml";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A seeded 9 makes a kept value distinguishable from both 5 and a fresh write.
        prefs.edit().putInt("DEVIAION", 9).commit();
    }

    @After
    public void stopService() {
        server.stop(0);
        System.clearProperty("deviation.api.url");
    }

    int fetch(String urlFormat, double lat, double lon) throws Exception {
        System.setProperty("deviation.api.url", urlFormat);
        // Waits up to ten seconds for the task; the stored value is read only afterwards.
        new DeviationCalculateTask(activity, lat, lon).execute().get(10, TimeUnit.SECONDS);
        return prefs.getInt("DEVIAION", 0);
    }

    @Test
    public void storesTheWholeDegreesOfTheServiceReply() throws Exception {
        long now = System.currentTimeMillis();
        // Istanbul lies east of north magnetically, New York west: both truncate toward zero.
        assertEquals((int) new GeomagneticField(41.0082f, 28.9784f, 0, now).getDeclination(), fetch(url, 41.0082, 28.9784));
        assertEquals((int) new GeomagneticField(40.7128f, -74.006f, 0, now).getDeclination(), fetch(url, 40.7128, -74.006));
    }

    @Test
    public void offlineItStores5() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the task stores 5 without asking the service.
        assertEquals(5, fetch(url, 41.0082, 28.9784));
    }

    @Test
    public void aReplyWithoutADeclinationLeavesTheStoredValue() throws Exception {
        // lat1 is not a number, so the service answers 400 with an error element only.
        assertEquals(9, fetch(url.replace("lat1=%s", "lat1=north%s"), 41.0082, 28.9784));
    }
}
