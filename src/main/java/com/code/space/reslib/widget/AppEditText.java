/*
 * Subclasses AppCompatEditText without adding behavior; each of the three constructors hands its
 * arguments unchanged to the matching parent constructor, so creation from code or from XML
 * attributes and a default style works as in the parent.
 */
package com.code.space.reslib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 应用统一使用的输入框（AppCompat 版本，支持 tint 等兼容属性），布局和代码中都用它代替系统控件
 */
public class AppEditText extends AppCompatEditText {

    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
