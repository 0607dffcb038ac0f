/*
 * Holds shared constants: a Bundle key and the RRS folder path on external storage, ending with a
 * separator.
 */
package com.fendania.app.rrs.utils;

import android.os.Environment;

import java.io.File;

public class Const {
    /*Bundle 传值相关*/
    public static final String PRE_TYPE_TAB = "pre_type_tab";


    public static final String RRS = Environment.getExternalStorageDirectory() + File.separator + "RRS" + File.separator;
}
