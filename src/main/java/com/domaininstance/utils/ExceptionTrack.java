/*
 * Every logging method writes at error level under one shared tag and passes the throwable along,
 * so its stack trace is kept; callers reach them through a single lazily built instance.
 */
package com.domaininstance.utils;

import android.util.Log;

import retrofit2.Response;

/** The app's crash-report wrapper; with no crash-report service here it writes to the log. */
public class ExceptionTrack {

    private static final String TAG = "ExceptionTrack";
    private static ExceptionTrack instance;

    /**
     * Synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized ExceptionTrack getInstance() {
        if (instance == null) instance = new ExceptionTrack();
        return instance;
    }

    public void TrackLog(Throwable e) {
        Log.e(TAG, "Caught", e);
    }

    public void TrackImageFailure(Exception e, String screen, String url) {
        Log.e(TAG, "Image not loaded on " + screen + ": " + url, e);
    }

        public void TrackResponseCatch(Exception e, String requestCode, Response<?> response) {
        // A null reply is logged as "null" instead of having its body read.
        Log.e(TAG, "Reply to request " + requestCode + " not read: " + (response == null ? null : response.body()), e);
    }
}
