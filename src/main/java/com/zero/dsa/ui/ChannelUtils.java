/*
 * Decides from the manifest meta-data whether this build was made for the Google Play channel.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel, from the manifest meta-data UMENG_CHANNEL. None set means this
 * build's own channel, which is not Google Play.
 */
public class ChannelUtils {

    public static boolean isGooglePlayChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // False when the application has no meta-data bundle, or the key is absent or holds
            // any other value.
            return metaData != null && "google_play".equals(metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
