/*
 * Wraps Android platform queries and system screens behind static helpers: the SDK level, package
 * version info, process identity, the memory class, and launching the app-settings or dialer
 * screens. Most lookups go through the Contexts helper rather than the Context argument. Failures
 * are handed to Ex.throwE, so the fallback return values and the fallback settings screen are
 * reached only when that call returns.
 */
package com.code.space.androidlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.code.space.androidlib.debug.Ex;

public class Systems {
    private static String lineSeparator;
    /**
     * Starts at 1 and is overwritten with the device SDK level when the class is initialised, so
     * any read from outside sees the real value.
     */
    public static int SDK_INT = 1;

    static {
        lineSeparator = System.getProperty("line.separator");
        SDK_INT = Build.VERSION.SDK_INT;
    }

    @Deprecated
    public static boolean checkAPI(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static String getPkgName(Context context) {
        return Contexts.getPackageName();
    }

    @Deprecated
    public static int getVersionCode(Context context) {
        try {
            return Contexts.getApplication().getPackageManager().getPackageInfo(getPkgName(context), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            // If Ex.throwE returns instead of throwing, control falls through to -1.
            Ex.throwE(e);
        }
        return -1;
    }

    @Deprecated
    public static String getVersionName(Context context) {
        try {
            return Contexts.getApplication().getPackageManager().getPackageInfo(getPkgName(context), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Ex.throwE(e);
        }
        return null;
    }

    public static String lineSeparator() {
        return lineSeparator;
    }

    public static String getCurProcessName(Context context) {
        if (context == null) {
            context = Contexts.getContext();
        }
        // Looks for this process's pid in the running process list and returns null if no entry
        // matches, so callers must handle null.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isAppProcess(Context context) {
        // An app's default process is named after its package, so code running in a secondary
        // process such as one named pkg:remote gets false.
        return ObjectUtil.equals(getCurProcessName(context), getPkgName(context));
    }

    public static int getAppMemorySize() {
        ActivityManager mActivityManager = (ActivityManager) Contexts.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes and is converted to bytes: a class of 256 gives
        // 256*1024*1024 = 268435456.
        return mActivityManager.getMemoryClass() * 1024 * 1024;
    }

    public static void openAppSettingPage(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            Ex.throwE(e);
            try {
                // Falls back to the general settings screen, reached only if Ex.throwE returned
                // for the first failure.
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
            } catch (final Exception innerE) {
                Ex.throwE(innerE);
            }
        }
    }

    public static void dial(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (final Exception e) {
            Ex.throwE(e);
        }
    }
}
