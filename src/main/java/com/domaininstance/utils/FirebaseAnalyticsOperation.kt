package com.domaininstance.utils

import android.app.Activity
import android.util.Log

/** The app's second analytics wrapper; with no analytics service here it writes to the log. */
class FirebaseAnalyticsOperation private constructor() {

    fun sendScreenData(activity: Activity, screenName: String) {
        Log.i(TAG, "screen $screenName in ${activity.javaClass.simpleName}")
    }

    fun sendAnalyticsEvent(category: String, action: String, label: String) {
        Log.i(TAG, "$category / $action / $label")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        /**
         * Created eagerly when the companion loads, so no locking is needed, unlike the Java
         * wrappers.
         */
        private val instance = FirebaseAnalyticsOperation()

        /**
         * Lets Java call FirebaseAnalyticsOperation.getFireBaseInstance() without Companion.
         */
        @JvmStatic
        fun getFireBaseInstance() = instance
    }
}
