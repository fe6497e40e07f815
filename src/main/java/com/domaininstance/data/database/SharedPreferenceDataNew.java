package com.domaininstance.data.database;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file of typed values: strings, numbers and flags. */
public class SharedPreferenceDataNew {

    private final SharedPreferences preferences;

    private SharedPreferenceDataNew(Context context) {
        preferences = context.getSharedPreferences("CommunityPrefFile", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceDataNew sharedDataContextFile(Context context) {
        // A new wrapper each call, over the same shared "CommunityPrefFile".
        return new SharedPreferenceDataNew(context);
    }

    /** The stored value, of the type it was saved with, or the default when none is stored. */
    public Object getPref_file_value(String key, Object defaultValue) {
        // The value keeps its saved type, so a value saved as Integer must be cast to Integer, not
        // Long.
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void savePref_file_value(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Only Boolean and Integer keep their type. Anything else, Long and null included, is
        // stored as its String.valueOf: 5L as "5", null as "null".
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
