/*
 * Passes each of its four calls unchanged to the framework preference helper, so keys written
 * through either class are read back by both.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;

/**
 * 与 framework.util.PreferenceUtils 保存在同一处
 */
public class PreferenceUtils {

    public static String getString(Context context, String key) {
        return com.fendania.app.rrs.framework.util.PreferenceUtils.getString(context, key);
    }

    public static void setString(Context context, String key, String value) {
        // A null value removes the key there, so a later getString returns the empty default.
        com.fendania.app.rrs.framework.util.PreferenceUtils.setString(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return com.fendania.app.rrs.framework.util.PreferenceUtils.getInt(context, key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        com.fendania.app.rrs.framework.util.PreferenceUtils.setInt(context, key, value);
    }
}
