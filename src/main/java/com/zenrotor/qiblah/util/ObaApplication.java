/*
 * Creates an analytics Tracker the first time a TrackerName is asked for and hands back the same
 * one after that.
 */
package com.zenrotor.qiblah.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application; keeps one analytics Tracker per TrackerName.
 */
public class ObaApplication extends Application {
    public enum TrackerName {
        GLOBAL_TRACKER
    }

    final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized, so two threads asking at once still get a single Tracker per key; the enum
     * constant's name is passed to newTracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
