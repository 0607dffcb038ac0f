/*
 * Reports whether the running app is marked debuggable in its ApplicationInfo.
 */
package com.fendania.app.rrs.framework.util;

import android.content.pm.ApplicationInfo;

import com.fendania.app.rrs.RRSApplication;

public class DebugUtil {
    public static boolean isDebug(){
        try {
            ApplicationInfo info = RRSApplication.getApplication().getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the flags field.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
            // Any failure while getting the application info is reported as not debuggable.
            return false;
        }
    }
}
