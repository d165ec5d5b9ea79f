// Small replacement for the rate-me library's timer (not served here): counts the app's starts and
// keeps the first start's time in its own preferences file.
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public class RateMeDialogTimer {
    private static final String PREFS = "rateme_timer";
    private static final String FIRST_START = "first_start";
    private static final String STARTS = "starts";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        final SharedPreferences prefs = prefs(context);
        final SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(FIRST_START))
            editor.putLong(FIRST_START, System.currentTimeMillis());
        editor.putInt(STARTS, prefs.getInt(STARTS, 0) + 1);
        editor.commit();
    }

    public static boolean shouldShowRateDialog(Context context, int days, int starts) {
        final SharedPreferences prefs = prefs(context);
        return prefs.getInt(STARTS, 0) >= starts
                && System.currentTimeMillis() - prefs.getLong(FIRST_START, System.currentTimeMillis()) >= days * DAY_MILLIS;
    }
}
