/*
 * Runs two backend lookups on background threads through TaskRunner and delivers the results
 * differently. The version lookup posts a VersionInfo to the main thread, while the ad switch
 * lookup stores its fields in preferences for ConfigManager to read later. Neither reports a
 * failure or a missing row. The single instance is created lazily by the holder class.
 */
package com.zero.dsa.bmob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.ui.PrefsUtils;

import java.util.Map;

import bmob.backend.BmobBackend;

/**
 * Reads the app's Bmob backend: the latest published version and the ad switch. Queries run off
 * the main thread.
 */
public class BmobManager {

    private static final String TABLE_VERSION = "AppVersion";
    private static final String TABLE_AD_SWITCH = "AdSwitch";

    private BmobManager() {
    }

    public static BmobManager getInstance() {
        // The holder class is loaded only on first use, so the instance is created then, and class
        // loading makes that creation happen once across threads.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Asks for the version with the highest code; the callback runs on the main thread, and not at
     * all when the backend lists no version.
     */
    public void fetchNewVersion(Context context, final VersionCallback callback) {
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public void run() {
                Map<String, Object> row = BmobBackend.findFirst(TABLE_VERSION, "code");
                if (row == null) {
                    return;
                }
                final VersionInfo versionInfo = new VersionInfo();
                versionInfo.name = (String) row.get("name");
                versionInfo.code = (Integer) row.get("code");
                // The callback is posted to the main looper so it can touch views; the worker
                // thread started by TaskRunner has no looper of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVersionLoaded(versionInfo);
                    }
                });
            }
        });
    }

    /**
     * Asks for the ad switch (splash ads, GDT banner) and stores it, with the placement ids, where
     * ConfigManager reads them. Nothing is stored when the backend has no switch row.
     */
    public void fetchAdSwitch(Context context) {
        // The application context is captured so the background task does not keep the calling
        // screen alive.
        final Context appContext = context.getApplicationContext();
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public void run() {
                Map<String, Object> row = BmobBackend.findFirst(TABLE_AD_SWITCH, null);
                if (row == null) {
                    return;
                }
                // Each field is written under the key ConfigManager reads; for example, the
                // backend's adEnabled becomes "ad_enabled".
                PrefsUtils.put(appContext, "ad_enabled", (Boolean) row.get("adEnabled"));
                PrefsUtils.put(appContext, "gdt_enabled", (Boolean) row.get("gdtEnabled"));
                PrefsUtils.putString(appContext, "splash_ad_id", (String) row.get("splashAdId"));
                PrefsUtils.putString(appContext, "gdt_banner_id", (String) row.get("gdtBannerId"));
            }
        });
    }

    public interface VersionCallback {
        void onVersionLoaded(VersionInfo versionInfo);
    }

    private static final class InstanceHolder {
        private static final BmobManager INSTANCE = new BmobManager();
    }
}
