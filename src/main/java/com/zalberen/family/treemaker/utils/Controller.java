package com.zalberen.family.treemaker.utils;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application. It hands out one analytics Tracker per TrackerName, made on first use.
 */
public class Controller extends Application {
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }

    public enum TrackerName {
        APP_TRACKER // Tracker used by every screen of this app.
    }
}
