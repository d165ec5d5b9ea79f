/*
 * Checks the bearing maths directly and the path from a location fix through the listener's
 * background task to a handler message. The second test pauses the AsyncTask executor, so the
 * order of steps is set by the test: run the background work, then idle the main looper to deliver
 * the message.
 */
package com.zenrotor.qiblah.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class QiblaDirectionCalculatorTest {
    @Test
    public void bearingToTheKaabaLessTheDeclinationWithinAFullTurn() {
        assertEquals(151.6, QiblaDirectionCalculator.getQiblaDirectionFromNorth(41.0082, 28.9784, 0), 0.05);
        // A declination of 5 takes exactly 5 off Istanbul's 151.6.
        assertEquals(146.6, QiblaDirectionCalculator.getQiblaDirectionFromNorth(41.0082, 28.9784, 5), 0.05);
        // Due south of the Kaaba the bearing is 0, so less 5 it wraps to 355.
        assertEquals(355.0, QiblaDirectionCalculator.getQiblaDirectionFromNorth(10.0, 39.8262, 5), 1e-6);
    }

    @Test
    public void aLocationReachesTheHandlerAsMessage3WithTheDirection() {
        PausedExecutorService background = new PausedExecutorService();
        // Tasks run only when runAll is called, not on execute.
        ShadowPausedAsyncTask.overrideExecutor(background);
        final List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Message passed in is recycled after handleMessage
                // returns.
                received.add(Message.obtain(msg));
            }
        };
        Location jakarta = new Location("gps");
        jakarta.setLatitude(-6.2088);
        jakarta.setLongitude(106.8456);

        new QiblaLocationListener(handler, 0).onLocationChanged(jakarta);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // One fix gives exactly one message.
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).what);
        assertEquals(295.2, received.get(0).getData().getDouble("deviceLocation"), 0.05);
    }
}
