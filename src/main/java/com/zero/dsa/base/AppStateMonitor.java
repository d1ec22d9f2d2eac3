/*
 * Counts started screens so that moving between screens never drops the count to zero, because the
 * next screen starts before the previous one stops, while leaving the app does.
 */
package com.zero.dsa.base;

import android.app.Activity;

import com.zero.dsa.ui.PrefsUtils;

/**
 * Counts the started screens. When the last one stops, the app went to the background and the
 * time is saved as went_background_time; the screen that starts next is asked to check how long
 * that lasted.
 */
public class AppStateMonitor {

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private int startedCount;

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the screen that lifts the count from zero to one is asked, and only when it
        // implements the listener. The timeout check always runs before the foreground callback.
        if (startedCount == 1 && activity instanceof AppStateListener) {
            AppStateListener listener = (AppStateListener) activity;
            listener.checkBackgroundTimeout();
            listener.onAppForeground();
        }
    }

    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            PrefsUtils.putLong(activity, "went_background_time", System.currentTimeMillis());
        }
    }

    public interface AppStateListener {
        void checkBackgroundTimeout();

        void onAppForeground();
    }
}
