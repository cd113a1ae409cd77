/*
 * Reads and writes string and boolean settings in one private SharedPreferences file through
 * static methods that take a Context. Setters use apply(), so a later get in the same process sees
 * the value at once while the disk write happens in the background.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings (token, userKey, login state, cached answers …) in one
 * SharedPreferences file.
 */
public class SpUtils {

    /**
     * Every key of every caller lives in this one file.
     */
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBooolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBooolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
