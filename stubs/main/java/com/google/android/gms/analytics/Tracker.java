// Stand-in for the analytics SDK's tracker (analytics can't run here): logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs; the SDK queues the hit for sending.
     */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + screenName + " " + hit);
    }
}
