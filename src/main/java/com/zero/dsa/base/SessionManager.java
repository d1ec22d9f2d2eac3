package com.zero.dsa.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether the home screen is alive, by watching every screen's lifecycle (DSAApplication
 * registers it). The splash starts the home screen only when there is none.
 */
public class SessionManager implements Application.ActivityLifecycleCallbacks {

    private static final String MAIN_ACTIVITY = "com.zero.dsa.MainActivity";

    private static final SessionManager INSTANCE = new SessionManager();

    private int mainCount;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldStartMain() {
        return mainCount == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
            mainCount++;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (MAIN_ACTIVITY.equals(activity.getClass().getName()) && mainCount > 0) {
            mainCount--;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
