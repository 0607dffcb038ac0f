/*
 * Throttles clicks globally through one shared static timestamp.
 */
package com.fendania.app.rrs.framework.util;

/**
 * 快速点击处理工具类
 */
public class FastClickUtil {
    private static long lastClickTime;

    /**
     * 是否属于快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the 800 ms window runs from the last
        // accepted click. Example: accepted at 0, then 500 gives true and 900 gives false.
        if (timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
