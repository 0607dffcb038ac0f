/*
 * Narrows each TabLayout tab to the width of its label, with 10 dp of margin on each side, so the
 * indicator drawn under a tab spans only its text. It reaches the private mTabStrip of the layout
 * and each tab's mTextView by reflection. If either field is absent or a cast fails, the exception
 * is printed and any tabs not yet processed are left unchanged.
 */
package com.code.space.androidlib.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabUtil {
    public static void setIndicator(@NonNull TabLayout tabs) {
        try {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            int left = Views.dip2px(10);
            int right = Views.dip2px(10);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Field textView = child.getClass().getDeclaredField("mTextView");
                textView.setAccessible(true);
                TextView tv = (TextView) textView.get(child);
                child.setPadding(0, 0, 0, 0);
                int width = tv.getWidth();
                if (width == 0) {
                    // A tab that has not been laid out yet reports width 0; measure(0, 0) passes
                    // UNSPECIFIED specs, so the text reports its natural width.
                    tv.measure(0, 0);
                    width = tv.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = width;
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
