/*
 * Tests two splash-screen paths: the result from the maps screen shows an interstitial ad and
 * loads the next one, and starting offline with both location providers off shows a toast and a
 * dialog that opens the location settings.
 */
package com.zenrotor.qiblah.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dtalpen.qibla.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void returningFromMapsShowsTheInterstitialAndClosingItLoadsTheNext() throws Exception {
        Activity splash = StartApp.launch();
        splash.findViewById(R.id.btnMaps).performClick();
        Intent maps = shadowOf(splash).getNextStartedActivity();
        // Clears earlier log entries so only those from the result are counted.
        ShadowLog.clear();

        shadowOf(splash).receiveResult(maps, Activity.RESULT_OK, null);

        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd"))
            ads.add(item.msg.split(" ")[0]);
        assertEquals("[shown, loaded]", ads.toString());
    }

    @Test
    public void offlineWithLocationOffItToastsAndOffersTheLocationSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off so that the location dialog appears.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Activity splash = StartApp.launch();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No internet connection!"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.gps_network_not_enabled),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
