/*
 * Formats text for display: picks a remark name over the original name, and shortens large counts
 * to a number followed by "w".
 */
package com.fendania.app.rrs.framework.util;

import android.text.TextUtils;

public class TextConvertUtil {

    public static String nameConvert(String originName, String remarkName) {
        String tempText;
        if (TextUtils.isEmpty(remarkName)) {
            tempText = originName == null ? "" : originName;
        } else {
            // A remark of only spaces, such as "  ", falls back to originName, which can be null
            // here, unlike the empty-remark branch that turns null into "".
            tempText = remarkName.trim().length() == 0 ? originName : remarkName;
        }
        return tempText;

    }

    public static String numberConvert(int keepNumber) {
        String needNumber;
        if (keepNumber < 0) {
            needNumber = "0";
        } else if (keepNumber < 10000) {
            needNumber = String.valueOf(keepNumber);
        } else {
            // Integer division drops the remainder: 25000 gives "2w" and 19999 gives "1w".
            needNumber = (keepNumber / 10000) + "w";
        }
        return needNumber;
    }
}
