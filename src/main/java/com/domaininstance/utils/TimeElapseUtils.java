/*
 * A lazily created single instance logs the start of a timed event, described by a TimeTrack that
 * carries its unit, category, name and label. The context passed to getInstance is not kept.
 */
package com.domaininstance.utils;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/** Times a page load for analytics; with no analytics service here it writes to the log. */
public class TimeElapseUtils {

    private static TimeElapseUtils instance;

    public static synchronized TimeElapseUtils getInstance(Context context) {
        if (instance == null) instance = new TimeElapseUtils();
        return instance;
    }

    /**
     * Only the start is logged, with the name first. For example, "Home" with a MILLISECONDS track
     * gives "Home started: category / name / label in MILLISECONDS".
     */
    public void trackStart(String name, TimeTrack track) {
        Log.i("TimeElapse", name + " started: " + track.category + " / " + track.name + " / " + track.label + " in " + track.unit);
    }

    public static class TimeTrack {
        final TimeUnit unit;
        final String category;
        final String name;
        final String label;

        public TimeTrack(TimeUnit unit, String category, String name, String label) {
            this.unit = unit;
            this.category = category;
            this.name = name;
            this.label = label;
        }
    }
}
