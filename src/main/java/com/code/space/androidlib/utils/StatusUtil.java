/*
 * Switches the window's status bar between a transparent bar with content drawn beneath it, a
 * solid colored bar with content below it, and dark icons. Each method changes only its own system
 * UI flags, OR-ing them into or masking them out of the current value, so calls can be combined in
 * sequence.
 */
package com.code.space.androidlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：沉浸式（透明状态栏，内容延伸到状态栏下）、指定颜色的状态栏、浅色状态栏（深色图标）。
 * 各方法只增减自己负责的 systemUiVisibility 标志，可以先后组合调用，例如 hideStatus 后再 statusBarLightMode。
 */
public class StatusUtil {

    /**
     * 沉浸式：状态栏透明，布局从屏幕顶端开始绘制
     */
    public static void hideStatus(Window window) {
        // The translucent flag is cleared because it would override the color set next, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_STABLE keeps the reported insets the same whether or not system bars are
            // shown, so the layout does not jump.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 只有半透明状态栏可用
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 显示状态栏并设置颜色，布局从状态栏下方开始
     */
    public static void showStatus(Window window, int color) {
        // Below Lollipop this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            View decor = window.getDecorView();
            // Only LAYOUT_FULLSCREEN is removed, so LAYOUT_STABLE and LIGHT_STATUS_BAR set by the
            // other methods remain.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 浅色状态栏：状态栏文字和图标变为深色（6.0 起系统支持，更低版本不处理）
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
