/*
 * Static helpers used across the app: string and array cleanup, XML parsing, date and time
 * formatting, two-decimal rounding, permission requests, analytics events, and location and
 * network checks. Android calls need a Context or Activity passed in. The only shared mutable
 * state is lastRequestTimeTick, which throttles RequestRequiredPermissions across all callers, and
 * the shared twoDForm used by Double_Precision_2. The ScreenSize value from InitalizeVals feeds
 * CameraZoomLevel to choose a map zoom from the display size.
 */
package com.zenrotor.qiblah.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.dtalpen.qibla.R;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pub.devrel.easypermissions.EasyPermissions;

public class Utils {
    public static final int HTTP_TIMEOUT = 30 * 1000;
    /**
     * The "##.##" pattern keeps at most two fraction digits and drops trailing zeros, so 3.10
     * formats as "3.1".
     */
    public static final DecimalFormat twoDForm = new DecimalFormat("##.##");
    /**
     * Holds the time of the first permission request; zero means no request has been made yet in
     * this process.
     */
    public static long lastRequestTimeTick = 0;

    /**
     * Drops null and zero-length entries and keeps the order of the rest; whitespace-only strings
     * are kept.
     */
    public static String[] removeEmptyStrings(String[] its) {
        ArrayList<String> tmp = new ArrayList<String>();
        for (int i = 0; i < its.length; i++)
            if (its[i] != null && its[i].length() >= 1)
                tmp.add(its[i]);
        return tmp.toArray(new String[tmp.size()]);
    }

    /**
     * Always returns true. The first call only records the time. Calls made more than 15 seconds
     * after that first call return at once. Only calls made within that window reach the
     * permission check. There, each permission not yet granted is requested with its own request
     * code: 185 for the first, 186 for the second, and so on.
     */
    public static boolean RequestRequiredPermissions(Context context, String... perms) {
        if (lastRequestTimeTick == 0) {
            lastRequestTimeTick = System.currentTimeMillis();
            return true;
        } else {
            if (System.currentTimeMillis() - lastRequestTimeTick > 15000)
                return true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            // returns true if the app ran in api < 23 (Android Marshmallow )
            Log.w("t", "hasPermissions: API version < M, returning true by default");
            return true;
        } else {
            for (int i = 0; i < perms.length; i++) {
                String perm = perms[i];
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    EasyPermissions.requestPermissions(context, context.getString(R.string.warning), 185 + i, perm);
                }
            }
        }
        return true;
    }

    public static void TrackAnalytics(Activity act, String category, String action, String label) {
        // Get tracker.
        final Tracker t = ((ObaApplication) act.getApplication()).getTracker(ObaApplication.TrackerName.GLOBAL_TRACKER);
        // Set screen name.
        t.setScreenName(label);
        // Send an event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Shorthand that records a screen view, with category SCREEN and action VIEW.
     */
    public static void TrackAnalytics(Activity act, String label) {
        TrackAnalytics(act, "SCREEN", "VIEW", label);
    }

    public static Document XMLfromString(String xml) {
        Document doc = null;
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep external entities from being resolved where the parser supports it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        dbf.setExpandEntityReferences(false);
        try {
            final DocumentBuilder db = dbf.newDocumentBuilder();
            final InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            System.out.println("Wrong XML file structure: " + e.getMessage());
            doc = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * Compares with equals, so a null item returns false, but a null element in arr throws a
     * NullPointerException.
     */
    public static boolean Contains(String[] arr, String item) {
        boolean b = false;
        for (String a : arr) {
            if (a.equals(item)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Seconds since local midnight: at 13:05:07 this gives (13 * 60 + 5) * 60 + 7 = 47107.
     */
    public static int BugunSuAnaKadarGecenToplamSaniye() {
        final Calendar c = Calendar.getInstance();
        final int minutes = c.get(Calendar.MINUTE);
        final int Hours = c.get(Calendar.HOUR_OF_DAY); // Saat 24 lüğe göre...
        final int seconds = c.get(Calendar.SECOND);
        return (Hours * 60 + minutes) * 60 + seconds;
    }

    public static String convertTarih(String tarih) {
        // The pieces are reversed into one string, so "dd.mm.yyyy" becomes "yyyymmdd". That is the
        // same shape getDayString produces, so the two can be compared. Input with fewer than two
        // dots throws ArrayIndexOutOfBoundsException.
        String parts[] = tarih.trim().split("\\."); // Gun.Ay.Yil seklinde
        return String.format("%s%s%s", parts[2], parts[1], parts[0]);
    }

    public static String clearHtmlChars(String inp) {
        // Only "&nbsp;" is removed; other HTML entities stay as they are.
        final String[] errchar = new String[]{"&nbsp;"};
        String res = inp;
        for (String item : errchar) {
            res = res.replace(item, "");
        }
        return res;
    }

    /**
     * Splits a second count into hours, minutes and seconds. For example, 3725 gives 1 hour, (3725
     * / 60) % 60 = 2 minutes and 3725 % 60 = 5 seconds, formatted as "01: 02 : 05". Hours are not
     * wrapped at 24.
     */
    public static String convertTimeSecondsToTimeSpanString(int timeseconds) {
        int ElapsedHour = 0, ElapsedSecond = 0;
        int Minut = 0;
        if (timeseconds / 3600 > 0) {
            ElapsedHour = (timeseconds /
                    3600);
        }
        // minutes left over after removing whole hours
        if ((timeseconds / 60) % 60 > 0) {
            Minut = ((timeseconds / 60) % 60);
        }
        // we need only secconds now so remove minutes...
        ElapsedSecond = (timeseconds % 60);
        // We got hours, minutes and secconds so now return it...
        return String.format("%02d: %02d : %02d", ElapsedHour, Minut, ElapsedSecond);
    }

    public static String getDayString(int daydif) {
        final Calendar c = Calendar.getInstance();
        // daydif is an offset from today: 0 for today, 1 for tomorrow, -1 for yesterday. Calendar
        // handles month and year rollover.
        c.add(Calendar.DATE, daydif);
        // Calendar months count from zero, so 1 is added; the result is a yyyyMMdd string.
        return String.format("%d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static double Double_Precision_2(double d) {
        try {
            // DecimalFormat uses the default locale's decimal separator, which can be a comma; it
            // is swapped for a dot so Double.valueOf can parse it. If parsing still fails, the
            // input is returned unrounded.
            d = Double.valueOf(twoDForm.format(d).replace(',', '.'));
        } catch (NumberFormatException ex) {
            Log.d("hata", ex.getMessage());
        }
        return d;
    }

    public static void EnableLocationServices(final Context context) {
        boolean gps_enabled = false;
        boolean network_enabled = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A provider that throws on the query is treated as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // The dialog appears only when both the GPS and the network provider are off; either one
        // being on is enough to skip it.
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(context.getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(context.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // do nothing
                }
            });
            dialog.show();
        }
    }

    public static boolean isOnline(Activity act) {
        final ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a connection still being set up
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @SuppressLint("NewApi")
    public static ScreenSize InitalizeVals(Activity activity) {
        final ScreenSize screenSize = new ScreenSize();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        // Below API 13 the older getWidth and getHeight are used; from API 13 getSize fills a
        // Point with the same dimensions.
        if (Build.VERSION.SDK_INT < 13) {
            screenSize.DISP_WIDTH = display.getWidth(); // deprecated
            screenSize.DISP_HEIGHT = display.getHeight();
        } else {
            final Point size = new Point();
            display.getSize(size);
            screenSize.DISP_WIDTH = size.x;
            screenSize.DISP_HEIGHT = size.y;
        }
        return screenSize;
    }

    /**
     * Blocks until the whole body is read, so it must run off the Android main thread, where
     * network calls are refused. Returns null on any IOException, and builds a new OkHttpClient on
     * every call.
     */
    public static String runHttpGetQuery(String url) {
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        String s = null;
        try {
            final Response response = client.newCall(request).execute();
            s = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static void ListViewAlternateRows(View v, int position) {
        // Even positions, starting at 0, get R.color.oddrows and odd positions get
        // R.color.evenrows.
        if (position % 2 == 0)
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.oddrows));
        else
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.evenrows));
    }

    public static class ScreenSize {
        int DISP_WIDTH, DISP_HEIGHT;

        /**
         * The branches are checked from the largest screen down, and both dimensions must clear
         * each threshold. For example, 1080 by 1920 gives 14, 720 by 1280 gives 10, and anything
         * below 600 wide falls through to 13.
         */
        public float CameraZoomLevel() {
            if (DISP_WIDTH > 1000f && DISP_HEIGHT > 1000f)
                return 14f;
            else if (DISP_WIDTH > 800 && DISP_HEIGHT >= 600)
                return 11f;
            else if (DISP_WIDTH > 600 && DISP_HEIGHT >= 450)
                return 10f;
            else
                return 13f;
        }
    }
}
