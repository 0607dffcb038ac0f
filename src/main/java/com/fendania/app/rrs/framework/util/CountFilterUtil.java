/*
 * Formats a count for display, abbreviating values of 10000 or more to one truncated decimal with
 * a "w" suffix.
 */
package com.fendania.app.rrs.framework.util;

public class CountFilterUtil {
    /**
     * 处理数字过万变为 xx.xw
     */
    public static String cover(int count) {
        if (count >= 10000) {
            int units = count / 10000;
            // Example: 12345 gives 1 and 2345/1000=2, so "1.2w". The digit is truncated, not
            // rounded.
            return units + "." + count % 10000 / 1000 + "w";
        } else if (count >= 0) {
            return String.valueOf(count);
        } else {
            return "0";
        }
    }
}
