/*
 * Keeps the application context in a static field for code that has none. Lifecycle callbacks
 * registered in onCreate track which activity classes are between onStart and onStop. isStarted
 * reads that list through the same static context, so both static methods work only after
 * onCreate. Before then, getAppContext returns null and isStarted throws.
 */
package com.domaininstance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunityApplication extends Application {

    /**
     * Holds the Application object itself, which is why isStarted can cast it back to this class.
     */
    private static Context appContext;
    /** The kinds of screen that are started now. */
    private final List<Class<?>> started = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // A class is added once for each started instance, and remove below drops one
                // entry. Two started screens of the same class therefore keep it listed until both
                // stop.
                started.add(activity.getClass());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity.getClass());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isStarted(Class<?> screen) {
        return ((CommunityApplication) appContext).started.contains(screen);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
