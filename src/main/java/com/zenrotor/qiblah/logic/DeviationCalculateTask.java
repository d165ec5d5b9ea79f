/*
 * Looks up the local magnetic declination over HTTP on a background thread and saves it as a whole
 * number of degrees. The constructor turns the coordinates into text once. doInBackground calls
 * GetDeviationFromWeb only when the device is online, then writes whatever sapma holds, whether
 * fetched or the default, to the default preferences.
 */
package com.zenrotor.qiblah.logic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zenrotor.qiblah.util.Finals;
import com.zenrotor.qiblah.util.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.util.Formatter;
import java.util.Locale;

/**
 * Fetches the magnetic declination for this location from the NOAA geomag web service (or the URL
 * format in the system property "deviation.api.url") and stores it as an int in the default
 * SharedPreferences under "DEVIAION".
 */
public class DeviationCalculateTask extends AsyncTask<String, String, Object>
{

    String latti = "";
    String longi = "";
    String deviationApiUrl = System.getProperty("deviation.api.url", "https://www.ngdc.noaa.gov/geomag-web/calculators/calculateDeclination?lat1=%s&lon1=%s&resultFormat=xml");
    /**
     * Default of 5 degrees, kept and stored whenever the device is offline or the request returns
     * null.
     */
    int sapma = 5;
    public Activity activity;

    public DeviationCalculateTask(Activity activity, double latittude, double longitude)
    {
        this.activity = activity;
        // Locale.US makes the decimal separator a dot whatever the device locale, e.g. 41.00824
        // becomes "41.0082".
        latti += new Formatter(Locale.US).format("%2.4f", latittude);
        longi += new Formatter(Locale.US).format("%2.4f", longitude);
    }

    @Override
    protected void onProgressUpdate(String... values)
    {
        super.onProgressUpdate(values);
    }

    public int GetDeviationFromWeb(String latti, String longi)
    {
        // try to get deviation angle from web
        publishProgress("Calculating deviation angle");
        // The URL format's two %s placeholders are filled in order with latitude, then longitude.
        String deviationurl = String.format(deviationApiUrl, latti, longi);
        String result = Utils.runHttpGetQuery(deviationurl);

        if (result == null)
        {
            publishProgress("Not correct deviation angle please retry.");
            return sapma;
        }

        Document doc = Utils.XMLfromString(result);
        NodeList nodes = doc.getElementsByTagName("declination");
        String declanation = nodes.item(0).getTextContent();

        // The cast truncates toward zero, so 5.87 gives 5 and -3.6 gives -3.
        sapma = (int) Double.parseDouble(declanation);
        return sapma;

    }

    @Override
    protected Object doInBackground(String... args)
    {
        try
        {

            // When offline, sapma keeps its earlier value, so the write below still runs with the
            // default.
            if (Utils.isOnline(activity))
            {
                sapma = GetDeviationFromWeb(latti, longi);

            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(Finals.BUND_DEVIATION, sapma);
            // commit writes synchronously, which is acceptable on this background thread.
            editor.commit();

        } catch (Throwable e)
        {
            e.printStackTrace();
        }

        return "...";
    }

    @Override
    protected void onPostExecute(Object result)
    {

    }

}
