/*
 * Stores one int per numbered slot in the private "settings" preferences, under the key "slot_"
 * plus the number, so slot 3 is "slot_3".
 */
package com.zero.dsa.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one int per numbered slot (the screens' saved speeds). An unset slot reads -1.
 */
public class SettingsStore {

    private static final SettingsStore INSTANCE = new SettingsStore();

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return DSAApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public int getInt(int slot) {
        return prefs().getInt("slot_" + slot, -1);
    }

    public void putInt(int slot, int value) {
        // apply updates the in-memory value at once and writes to disk later, so a getInt right
        // after sees the new value.
        prefs().edit().putInt("slot_" + slot, value).apply();
    }
}
