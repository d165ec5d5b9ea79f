/*
 * Robolectric test that starts the app through its launcher intent, checks the city data the
 * splash screen loaded and then follows the compass button. launch builds the activity, then calls
 * runBackground, which drains the work in a fixed order: main-looper tasks first, so queued
 * AsyncTasks reach the paused executor, then that executor, then the looper again for results
 * posted back. Both methods share the static executor, so runBackground must only follow launch.
 */
package com.zenrotor.qiblah.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.zenrotor.qiblah.logic.SehirManager;

import java.time.Duration;
import java.util.Arrays;

import org.dtalpen.qibla.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start under Robolectric: launches the launcher activity named in the manifest, lets
 * DbLoaderTask finish and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Null until launch sets it, so calling runBackground first throws NullPointerException.
     */
    static PausedExecutorService background;

    /** Launches the manifest's launcher activity and runs its background work. */
    public static Activity launch() throws Exception {
        background = new PausedExecutorService();
        // Sends every AsyncTask to this paused executor, so none runs until runAll, which makes
        // the order in runBackground hold.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Takes the class from the manifest's launcher intent, so the test follows whatever the
        // manifest names; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and becoming
        // visible.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        runBackground();
        return activity;
    }

    /** Runs the main looper, the AsyncTasks queued, then the main looper past SplashScreen's minimum time. */
    public static void runBackground() {
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        Button maps = splash.findViewById(R.id.btnMaps), compass = splash.findViewById(R.id.btnCompass);
        String[] countries = new SehirManager(splash).getUlkeler();
        System.out.println("Started " + splash.getLocalClassName() + ": buttons [" + maps.getText() + "] ["
                + compass.getText() + "]; countries loaded: " + Arrays.toString(countries));
        // At least eight countries means the city data loaded, not just an empty list.
        assertTrue(countries.length >= 8);
        assertTrue(Arrays.asList(new SehirManager(splash).getSehirler("TURKEY")).contains("ANKARA"));

        // The click should start QiblaActivity and, with no city chosen before, leave ISTANBUL
        // under CITY in the default preferences.
        compass.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(QiblaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ISTANBUL", PreferenceManager.getDefaultSharedPreferences(splash).getString("CITY", null));
    }
}
