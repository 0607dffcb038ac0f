/*
 * Reports whether the active network is a connected Wi-Fi network. The result has three states:
 * null on Android M and above when ACCESS_NETWORK_STATE is not granted, true for a connected Wi-Fi
 * network, and false otherwise.
 */
package com.code.space.androidlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.code.space.androidlib.debug.Ex;

/**
 * @Description 网络判断
 */

public class Nets {

    /**
     * check if network is wifi , or not
     *
     * @return null for sdk version>=23 and no permission android.Manifest.permission.ACCESS_NETWORK_STATE
     */
    public static Boolean isWifi() {
        // From M onward the permission is checked at runtime. Callers must handle a null result
        // before unboxing.
        if (Systems.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(Contexts.getContext().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
                return null;
            }
        }
        try {
            ConnectivityManager con = (ConnectivityManager) Contexts.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con != null) {
                NetworkInfo activeNetInfo = con.getActiveNetworkInfo();
                // The type name is compared case-sensitively against "WIFI", and the network must
                // also report as connected.
                return activeNetInfo != null
                        && activeNetInfo.getTypeName().equals("WIFI")
                        && activeNetInfo.isConnected();
            }
        } catch (Exception e) {
            Ex.throwE(e);
        }
        // Reached when ConnectivityManager is null, or when Ex.throwE returns instead of throwing.
        return false;
    }
}
