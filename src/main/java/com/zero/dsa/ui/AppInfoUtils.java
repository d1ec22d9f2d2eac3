/*
 * Builds a store URI from the package name, used both as share text and to open the app's store
 * page.
 */
package com.zero.dsa.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppInfoUtils {

    private static String storeLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /**
     * Where the app is found, put into the share text.
     */
    public static String getAppInfo(Context context) {
        return storeLink(context);
    }

    /**
     * Opens the app's page in the store, where the new version is installed.
     */
    public static void startUpdate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context)));
        // Needed when context is not an Activity, because a non-Activity context cannot otherwise
        // start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app can open the URI, nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
