/*
 * Reads and writes string settings in the file named by Constants.SHARED_PREFE_FILE_NAME. The
 * shared instance holds no state, so each call looks up the preferences from the context it is
 * given.
 */
package com.domaininstance.data.database;

import android.content.Context;

import com.domaininstance.utils.Constants;

public class SharedPreferenceData {

    private static SharedPreferenceData instance;

    public static synchronized SharedPreferenceData getInstance() {
        if (instance == null) instance = new SharedPreferenceData();
        return instance;
    }

    public String getDataInSharedPreferences(Context context, String key) {
        // A key that was never stored reads as the empty string.
        return context.getSharedPreferences(Constants.SHARED_PREFE_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public void updateDataInSharedPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after this call already sees
        // the new value.
        context.getSharedPreferences(Constants.SHARED_PREFE_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The device's own settings, such as whether the member has rated the app, kept apart from the session's. */
    public void updateDataInSharedPreferencesForQuickTour(Context context, String key, String value) {
        context.getSharedPreferences("QuickTourPreferences", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
