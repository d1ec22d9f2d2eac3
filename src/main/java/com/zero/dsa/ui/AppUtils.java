/*
 * Small helpers that read the package's version code and debuggable flag, and hide the soft
 * keyboard.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            // The lookup is for the app's own package, so the 0 fallback covers only a failed
            // lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token tells the input method which window's keyboard to close.
            // Without the service, nothing is done.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
