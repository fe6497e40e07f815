package com.domaininstance.utils;

import android.content.Context;
import android.util.Log;

/** The app's analytics wrapper; with no analytics service here it writes to the log. */
public class GAAnalyticsOperations {

    private static GAAnalyticsOperations instance;

    public static synchronized GAAnalyticsOperations getInstance() {
        if (instance == null) instance = new GAAnalyticsOperations();
        return instance;
    }

    public void sendAnalyticsEvent(Context context, String category, String action, String label, long value) {
        // One log line per event, fields joined by " / ", under the tag GAAnalytics.
        Log.i("GAAnalytics", category + " / " + action + " / " + label + " / " + value);
    }
}
