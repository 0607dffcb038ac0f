/*
 * Abstract base for custom layouts that adds nothing to ViewGroup itself: the four constructors
 * only forward their arguments, and subclasses must still supply onLayout, which ViewGroup leaves
 * abstract.
 */
package com.code.space.reslib.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 应用自定义布局的基类，子类实现 onMeasure/onLayout 排列子控件
 */
public abstract class AppViewGroup extends ViewGroup {

    public AppViewGroup(Context context) {
        super(context);
    }

    public AppViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ViewGroup's style-resource constructor exists only from API 21 on, hence the annotation;
     * older devices must use the other three.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AppViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
