/*
 * Thin typed wrappers that read or write one key at a time; each call looks the preferences file
 * up again, and every put edits a single key and applies it without waiting for the disk write.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags, times and ad switch, all in one preferences file.
 */
public class PrefsUtils {

    /**
     * Changing this name or mode would leave earlier saved flags and times unread.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dsa_prefs", Context.MODE_PRIVATE);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
