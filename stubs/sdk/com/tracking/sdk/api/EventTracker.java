package com.tracking.sdk.api;

import android.util.Log;

/** Stand-in for the marketing event tracker's SDK, which no registry here serves: it logs what it is sent. */
public class EventTracker {

    public static final EventTracker instance = new EventTracker();

    public void updateUserSegment(int segment, String matriId, String domain, String numberOfPayments, String tag) {
        Log.i("EventTracker", "segment " + segment + " for " + matriId + " of " + domain + ", payments " + numberOfPayments + ", tag " + tag);
    }
}
