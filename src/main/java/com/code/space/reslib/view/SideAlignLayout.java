/*
 * Lays out children in rows of two, where each even-index child is a side cell and the following
 * child fills the rest of the width. onMeasure first measures the side cells alone to find the
 * widest, then re-measures every pair with exact widths and sums the taller height of each pair.
 * onLayout stacks the rows top to bottom using those measured sizes. Optional drawing, such as the
 * nested ColorDivider, is delegated to an OnDrawCallback installed with setOnDrawHander.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.reslib.widget.AppViewGroup;

@ProguardKeep
public class SideAlignLayout extends AppViewGroup {
    private OnDrawCallback onDrawCallback;
    /**
     * Widest side cell found by the last onMeasure; every side cell is re-measured to exactly this
     * width, and onLayout reads it back through the side cells' measured widths.
     */
    private int sideMaxWidth;

    public SideAlignLayout(Context context) {
        super(context);
    }

    public SideAlignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideAlignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SideAlignLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's own width comes from the parent spec alone, not from its children.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int childCount = getChildCount();
        sideMaxWidth = 0;
        // First pass measures only the side cells with their own layout params, so the widest one
        // sets the column width.
        for (int i = 0; i < childCount; i = i + 2) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int w = getChildMeasureSpec(widthMeasureSpec, 0, params.width);
            int h = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(w, h);
            // The field is reset before this pass, so only the current side widths count.
            sideMaxWidth = Math.max(sideMaxWidth, child.getMeasuredWidth());
        }
        int height = 0;
        for (int i = 0; i < childCount; i = i + 2) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Second pass forces every side cell to the shared width and gives the partner the
            // remainder; e.g. width 400 with side cells 80 and 120 wide gives sides 120 and
            // content 280.
            int w = MeasureSpec.makeMeasureSpec(sideMaxWidth, MeasureSpec.EXACTLY);
            int h = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(w, h);
            child = getChildAt(i + 1);
            params = child.getLayoutParams();
            w = MeasureSpec.makeMeasureSpec(width - sideMaxWidth, MeasureSpec.EXACTLY);
            h = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(w, h);
            // A row is as tall as its taller child, and the layout's height is the sum of the
            // rows, ignoring the parent's height spec.
            height += Math.max(getChildAt(i).getMeasuredHeight(), getChildAt(i + 1).getMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int prevBottom = 0;
        for (int i = 0; i < getChildCount(); i = i + 2) {
            View child = getChildAt(i);

            int newLeft = 0;
            int oldTop = prevBottom;

            // Coordinates are relative to this layout, so the side cell starts at x 0 and the row
            // starts at the previous row's bottom.
            int newBottom = child.getMeasuredHeight() + prevBottom;
            int newRight = child.getMeasuredWidth();

            child.layout(newLeft, oldTop, newRight, newBottom);

            int sideBottom = newBottom;
            // the second child of the row starts where the side child ends
            newLeft = newRight;
            // The content cell stretches to this layout's own width.
            newRight = r - l;

            child = getChildAt(i + 1);
            newBottom = child.getMeasuredHeight() + prevBottom;

            child.layout(newLeft, oldTop, newRight, newBottom);

            // The next row begins below the taller of the two cells, matching the height summed in
            // onMeasure.
            prevBottom = Math.max(sideBottom, newBottom);
        }
    }

    public void setOnDrawHander(OnDrawCallback onDrawHander) {
        // ViewGroups skip onDraw by default; clearing the flag lets the callback run, and
        // invalidate redraws with it at once.
        setWillNotDraw(false);
        this.onDrawCallback = onDrawHander;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (onDrawCallback != null) {
            onDrawCallback.onDraw(this, canvas);
        }
    }

    public interface OnDrawCallback {
        void onDraw(SideAlignLayout view, Canvas canvas);
    }

    public static class ColorDivider implements OnDrawCallback {
        private Paint paint;
        private int dividerHeight;

        public ColorDivider(int color, int dividerHeight) {
            this.dividerHeight = dividerHeight;
            paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(dividerHeight);
        }

        @Override
        public void onDraw(SideAlignLayout view, Canvas canvas) {
            // Stops before the last pair, so lines fall only between rows; 6 children give i = 0
            // and 2, two dividers.
            for (int i = 0; i < view.getChildCount() - 2; i = i + 2) {
                // Shifting up by half the stroke keeps the thick line centred just inside the
                // row's bottom; height 4 moves it 2 px up.
                int top = Math.max(view.getChildAt(i).getBottom(), view.getChildAt(i + 1).getBottom()) - (dividerHeight >> 1);
                canvas.drawLine(0, top, view.getWidth(), top, paint);
            }
        }

    }
}
