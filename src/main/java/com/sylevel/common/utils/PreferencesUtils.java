/*
 * Wraps one private SharedPreferences file, opened again on each call, with typed getters and
 * putters. When no default is passed, strings default to "" and longs default to -1.
 */
package com.sylevel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "sylevel_preferences";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reading a key stored under another type, for example getInt on a string value, throws
        // ClassCastException.
        return sp(context).getString(key, defaultValue);
    }

    // value 为 null 时删除该 key
    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once, so a read right after sees the value, and it
        // writes the file in the background.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
