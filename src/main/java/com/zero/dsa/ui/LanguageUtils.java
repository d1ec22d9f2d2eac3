/*
 * Reads the default locale's language and country, and pushes that locale into the application's
 * resources, remembering that it did so.
 */
package com.zero.dsa.ui;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.zero.dsa.base.DSAApplication;

import java.util.Locale;

/**
 * The device locale, which the app follows.
 */
public class LanguageUtils {

    /**
     * Set only by applyLocale and never cleared, so once set it stays true for the rest of the
     * process.
     */
    private static boolean localeApplied;

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isChinese() {
        // Only the language code is compared, so every region and script of Chinese counts.
        return "zh".equals(getLanguage());
    }

    public static boolean isLocaleApplied() {
        return localeApplied;
    }

    /**
     * Sets the application's resources to the device locale.
     */
    public static void applyLocale() {
        Resources resources = DSAApplication.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        localeApplied = true;
    }
}
