/*
 * Reads and writes strings and ints in one private preference file. The file is fetched anew on
 * each call, so any Context of the app reaches the same data. Writes use apply, so a read made
 * right after a write already sees the new value, while the disk write finishes in the background.
 */
package com.fendania.app.rrs.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单数据的本地保存(SharedPreferences)
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "preference_utils";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回空字符串
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // Per SharedPreferences, a null value removes the key, and getString then returns its
        // empty default again.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
