/*
 * RelativeLayout that, when given a non-zero ratio attribute, makes its height follow its width,
 * using a ratio packed into one integer. With no ratio, which includes the one-argument
 * constructor, it measures like a plain RelativeLayout.
 */
package com.fendania.app.rrs.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fendania.app.rrs.R;

public class HWLayout extends RelativeLayout {

    private int mRatio;

    public HWLayout(Context context) {
        super(context);
    }

    public HWLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HWLayout);
        // Reads the first attribute of the HWLayout styleable. It is 0 when absent, which switches
        // the ratio logic off.
        mRatio = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    public HWLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HWLayout, defStyleAttr, 0);
        mRatio = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the width from the parent's spec alone and ignores the children. An UNSPECIFIED
        // width gives 0, and so a height of 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        getMeasuredHeight();
        // the ratio digits are split in half: first half is the width part, second half the height part
        String ratio = "" + mRatio;
        // For example, ratio 43 splits into w = 4 and h = 3, and ratio 169 splits at index 1 into
        // w = 1 and h = 69. The ratio needs at least two digits, because a single digit leaves an
        // empty width half that parseInt rejects.
        int w = Integer.parseInt(ratio.substring(0, ratio.length() / 2));
        int h = Integer.parseInt(ratio.substring(ratio.length() / 2));
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Height is width times h, integer-divided by w: width 401 with w = 4 and h = 3 gives 1203
        // / 4 = 300. Measuring again with both specs set to EXACTLY makes the children lay out in
        // that box.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(childWidthSize*h * 1.0) / w, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
