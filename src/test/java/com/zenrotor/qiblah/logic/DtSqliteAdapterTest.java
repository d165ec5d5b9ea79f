/*
 * Checks the city data calls on the database the splash builds, both read-only lookups and writes.
 * The second test also shows that a failed bulk replace does not stop the database from being
 * opened again.
 */
package com.zenrotor.qiblah.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.SQLException;
import android.location.Location;

import com.zenrotor.qiblah.view.StartApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city data calls, on the database that SplashScreen builds. */
@RunWith(RobolectricTestRunner.class)
public class DtSqliteAdapterTest {
    @Test
    public void readsCountriesCitiesLocationsAndNameParts() throws Exception {
        Activity splash = StartApp.launch();
        SehirManager manager = new SehirManager(splash);
        assertEquals("[EGYPT, FRANCE, GERMANY, INDONESIA, SAUDI ARABIA, TURKEY, UNITED KINGDOM, UNITED STATES]",
                Arrays.toString(manager.getUlkeler()));
        assertArrayEquals(new String[] { "ADANA", "ANKARA", "ANTALYA", "BURSA", "ISTANBUL", "IZMIR", "KONYA", "TRABZON" },
                manager.getSehirler("TURKEY"));
        Location ankara = manager.getLocationfromSehir("ANKARA");
        assertEquals(39.9334, ankara.getLatitude(), 1e-9);
        assertEquals(32.8597, ankara.getLongitude(), 1e-9);
        Location unknown = manager.getLocationfromSehir("ATLANTIS");
        // An unknown city gives a location whose latitude and longitude add up to zero.
        assertEquals(0.0, unknown.getLatitude() + unknown.getLongitude(), 0.0);

        DtSqliteAdapter adapter = new DtSqliteAdapter(splash).openToRead();
        // The filter matches inside names, not only at the start.
        assertEquals("[ANKARA]", adapter.filterCities("NKAR").toString());
        // Only ten names are returned, sorted, although ISTANBUL, KONYA and TRABZON also contain
        // an A.
        assertEquals("[ADANA, ALEXANDRIA, ANKARA, ANTALYA, ASWAN, ATLANTA, BANDUNG, BIRMINGHAM, BURSA, CAIRO]",
                adapter.filterCities("A").toString());
        assertEquals(40, adapter.getRowCount());
        adapter.close();
    }

    @Test
    public void updatesARowAndReplacesAllData() throws Exception {
        DtSqliteAdapter adapter = new DtSqliteAdapter(StartApp.launch()).openToWrite();
        // The second argument is a SET clause applied to row 2.
        adapter.updateKanalByID(2, "sehir = 'ANGORA'");
        assertEquals("[ANGORA]", adapter.filterCities("NGOR").toString());

        // The blank line between the statements must be tolerated.
        String qatar = "INSERT INTO sehirler (id, ulke, sehir, lat, long, rating) VALUES (1, 'QATAR', 'DOHA', '25.2854', '51.5310', 0);\n"
                + "\n"
                + "INSERT INTO sehirler (id, ulke, sehir, lat, long, rating) VALUES (2, 'QATAR', 'AL WAKRAH', '25.1659', '51.5976', 0);\n";
        adapter.VerileriGuncelle(qatar);
        // Replacing the data removes every earlier row, leaving only the two from the new script.
        assertEquals(2, adapter.getRowCount());
        assertArrayEquals(new String[] { "QATAR" }, adapter.getTumUlkeler());

        // a line that fails leaves the database free to open again
        try {
            // This insert names three columns but gives two values, so it fails.
            adapter.VerileriGuncelle(qatar + "INSERT INTO sehirler (id, ulke, sehir) VALUES (3, 'QATAR');\n");
            fail();
        } catch (SQLException expected) {
        }
        adapter.close();
        // Reopening and replacing again leaves exactly two rows.
        adapter.openToWrite().VerileriGuncelle(qatar);
        assertEquals(2, adapter.getRowCount());
        adapter.close();
    }
}
