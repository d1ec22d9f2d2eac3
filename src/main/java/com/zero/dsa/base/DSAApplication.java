/*
 * Starts the app: stores the instance for static lookups and registers SessionManager, so it sees
 * every screen's lifecycle from the first one on.
 */
package com.zero.dsa.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds its instance for code that has no context of its own.
 */
public class DSAApplication extends Application {

    private static DSAApplication instance;

    public static DSAApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before registering the callbacks, so getAppContext works for any
        // later caller.
        instance = this;
        registerActivityLifecycleCallbacks(SessionManager.getInstance());
    }
}
