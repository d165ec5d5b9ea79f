/*
 * Stores a city as the default and reads it back. The stored copy keeps two decimals while the
 * Bundle keeps full precision.
 */
package com.zenrotor.qiblah.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zenrotor.qiblah.logic.QiblaDirectionCalculator;
import com.zenrotor.qiblah.logic.SehirManager;
import com.zenrotor.qiblah.view.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiblaCityTest {
    @Test
    public void storedCityReadsBackRoundedWhileTheBundleKeepsFullValues() throws Exception {
        Activity splash = StartApp.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        // Computed with the same declination of 5 that the city is given, so the two degrees can
        // be compared.
        double degree = QiblaDirectionCalculator.getQiblaDirectionFromNorth(41.0082, 28.9784, 5);

        QiblaCity city = new QiblaCity("ISTANBUL", new SehirManager(splash), 5);
        city.SetasDefault(prefs);
        QiblaCity stored = new QiblaCity(prefs);
        assertEquals("ISTANBUL", stored.getCityName());
        // Reading back gives 41.0082 rounded to 41.01 and 28.9784 rounded to 28.98.
        assertEquals(41.01, stored.getLat(), 0.0);
        assertEquals(28.98, stored.getLog(), 0.0);
        assertEquals(Utils.Double_Precision_2(degree), stored.getDegree(), 0.0);
        assertEquals(5, stored.getDeviation());

        Bundle bundle = city.CreateBundle();
        assertEquals(41.0082, bundle.getDouble(Finals.BUND_LAT), 0.0);
        assertEquals(28.9784, bundle.getDouble(Finals.BUND_LONG), 0.0);
        // The Bundle holds the unrounded bearing.
        assertEquals(degree, bundle.getDouble(Finals.BUND_DEGREE), 0.0);
        assertEquals("ISTANBUL", bundle.getString(Finals.BUND_CITY));
    }
}
