/*
 * Compares the build manufacturer with one fixed name, ignoring case.
 */
package com.zero.dsa.ui;

import android.os.Build;

public class RomUtils {

    /**
     * Xiaomi devices run MIUI.
     */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
