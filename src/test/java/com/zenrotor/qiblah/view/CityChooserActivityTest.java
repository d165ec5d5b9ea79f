/*
 * Works the city chooser through its spinners, list rows and confirm dialogs. Adding cities shows
 * that duplicates are ignored and rows alternate colours. Selecting a row shows what is written to
 * preferences and what work is queued. Deleting rows shows that removal goes by exact name. The
 * helpers below run each user step and then idle the main looper so the listeners run.
 */
package com.zenrotor.qiblah.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import com.zenrotor.qiblah.logic.QiblaDirectionCalculator;
import com.zenrotor.qiblah.util.Utils;

import java.util.Arrays;

import org.dtalpen.qibla.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CityChooserActivityTest {
    CityChooserActivity chooser;

    void choose(int spinnerId, String item) {
        Spinner spinner = chooser.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        // Idling lets the selection listener run, so picking a country fills the city spinner
        // before the city is chosen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void add(String country, String city) {
        choose(R.id.spinnerulke, country);
        choose(R.id.spinnersehir, city);
        chooser.findViewById(R.id.buttonSubmit).performClick();
    }

    /**
     * Builds the row view straight from the adapter, with fresh colours.
     */
    View row(int position) {
        return chooser.getListAdapter().getView(position, null, chooser.getListView());
    }

    int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    void confirm(int position, int button) {
        row(position).findViewById(button).performClick();
        // Each confirm step answers the dialog that its button opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addSelectAndDeleteCities() throws Exception {
        Activity splash = StartApp.launch();
        splash.findViewById(R.id.btnCompass).performClick();
        chooser = Robolectric.buildActivity(CityChooserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        add("TURKEY", "ANKARA");
        // The second ANKARA is ignored, so it appears only once.
        add("TURKEY", "ANKARA");
        add("GERMANY", "BERLIN");
        // ISTANBUL is already in the list after the compass button, ahead of the added cities.
        assertEquals("[ISTANBUL, ANKARA, BERLIN]", Arrays.toString(chooser.getAllSelectedCities()));
        assertEquals(chooser.getResources().getColor(R.color.oddrows), background(row(0)));
        assertEquals(chooser.getResources().getColor(R.color.evenrows), background(row(1)));
        // The active city's name field is green.
        assertEquals(chooser.getResources().getColor(R.color.green1), background(row(0).findViewById(R.id.edittxtSEHIR)));

        ShadowLog.clear();
        confirm(1, R.id.btn_Sec);
        assertEquals(chooser.getString(R.string.dialog_Eminmisinaktif),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(chooser);
        assertEquals("ANKARA", prefs.getString("CITY", null));
        // Coordinates are stored as two-decimal strings: 39.9334 becomes 39.93.
        assertEquals("39.93", prefs.getString("LAT", null));
        assertEquals("32.86", prefs.getString("LONG", null));
        assertEquals("" + Utils.Double_Precision_2(QiblaDirectionCalculator.getQiblaDirectionFromNorth(39.9334, 32.8597, 5)),
                prefs.getString("DEGREE", null));
        // DEVIAION starts at 5 until the queued declination task runs.
        assertEquals(5, prefs.getInt("DEVIAION", 0));
        assertTrue("DeviationCalculateTask queued", StartApp.background.hasQueuedTasks());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("label=ANKARA"));
        assertEquals(chooser.getResources().getColor(R.color.green1), background(row(1).findViewById(R.id.edittxtSEHIR)));

        // NEW BERLIN contains BERLIN, which tests that deleting goes by exact name.
        chooser.AddCity("NEW BERLIN");
        // Row 2 is BERLIN, and only that row goes.
        confirm(2, R.id.btn_Sil);
        assertEquals("[ISTANBUL, ANKARA, NEW BERLIN]", Arrays.toString(chooser.getAllSelectedCities()));
        confirm(2, R.id.btn_Sil);
        assertEquals("[ISTANBUL, ANKARA]", Arrays.toString(chooser.getAllSelectedCities()));
    }
}
