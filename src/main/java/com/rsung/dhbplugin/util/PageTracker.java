/*
 * Static helpers read and write single values in the app's default SharedPreferences, which prefs
 * fetches again on each call. Writes use apply, so the in-memory value changes at once and the
 * disk write finishes in the background. getValue and get are other names for getString, and
 * putValue, put, save and saveValue are other names for putString.
 */
package com.rsung.dhbplugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept across runs, in the app's default SharedPreferences. Putting a null String removes
 * the key.
 */
public class PageTracker {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // A key stored with a non-String type makes getString throw ClassCastException instead of
        // returning null.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the value reaches disk, but reads in the same process already see
        // it.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false, so use contains to tell an unset flag from a stored false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // An absent key reads as 0, so only contains can tell it from a stored 0.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        // Removing an absent key changes nothing.
        prefs(context).edit().remove(key).apply();
    }
}
