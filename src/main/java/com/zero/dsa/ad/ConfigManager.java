/*
 * Answers the app's ad questions from stored preferences: whether splash and GDT banner ads are
 * on, and which placement ids to load. It keeps no state of its own, so each call reads the
 * current stored value and sees whatever the last backend fetch wrote.
 */
package com.zero.dsa.ad;

import android.content.Context;

import com.zero.dsa.ui.PrefsUtils;

/**
 * The ad switch and placement ids, read from PrefsUtils. The backend's ad switch writes them:
 * "ad_enabled" (boolean, splash ads), "gdt_enabled" (boolean, GDT banner), "splash_ad_id" and
 * "gdt_banner_id" (String). Until it has, ads stay off and the ids are empty.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdEnabled(Context context) {
        return PrefsUtils.get(context, "ad_enabled", false);
    }

    public boolean isGdtEnabled(Context context) {
        return PrefsUtils.get(context, "gdt_enabled", false);
    }

    public String getSplashAdId(Context context) {
        return PrefsUtils.getString(context, "splash_ad_id", "");
    }

    public String getGdtBannerId(Context context) {
        return PrefsUtils.getString(context, "gdt_banner_id", "");
    }
}
