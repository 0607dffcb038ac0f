/*
 * Container that sizes each child to its own measured size and lays all children on top of each
 * other from its top-left corner. Every constructor assigns the fragment_holder id when none was
 * given, so a fragment transaction can target the layout by that id.
 */
package com.code.space.androidlib.context.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.R;

public class DefaultFragmentHolderLayout extends ViewGroup {
    public DefaultFragmentHolderLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public DefaultFragmentHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultFragmentHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefaultFragmentHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child is forced to exactly this layout's measured size. For example, a 1080 by
            // 1920 holder measures every child at exactly 1080 by 1920.
            int exactlyWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int exactlyHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            view.measure(exactlyWidth, exactlyHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child coordinates are relative to this view, so each child spans from 0,0 to the
            // holder's width r - l and height b - t.
            child.layout(0, 0, r - l, b - t);
        }
    }

    private void init() {
        // An id set in XML or in code is kept. Only a view with NO_ID gets the default holder id.
        if (getId() == View.NO_ID) setId(R.id.fragment_holder);
    }
}
