/*
 * Draws a filled horizontal bar under each attached RecyclerView child and reserves matching space
 * through getItemOffsets. The bar height is mLineWidthPx, except that adapter positions 0 and 1
 * get a fixed 1dp while isHasRank is true. onDraw and getItemOffsets apply the same rule, so each
 * bar fills its reserved gap. Nothing is drawn until setChildCount receives a non-zero value.
 */
package com.fendania.app.rrs.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.code.space.androidlib.utils.Views;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RankDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private final int mOrientation;
    /**
     * Held in pixels; setDividerWidth replaces it with a raw pixel value, not dp.
     */
    private int mLineWidthPx = Views.dip2px(1.0F);

    /**
     * Defaults to true, so the first two positions keep 1dp whatever setDividerWidth sets.
     */
    private boolean isHasRank = true;
    private Paint mDividerPaint;

    /**
     * Serves only as an on/off switch for drawing. At 0, the default, onDraw draws nothing, while
     * the offsets are still applied.
     */
    private int mChildCount;

    public RankDividerItemDecoration(@Direction int orientation)
    {
        this.mOrientation = orientation;
        mDividerPaint = new Paint();
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(Color.parseColor("#f0f0f0"));
    }

    public void setDividerWidth(int width)
    {
        this.mLineWidthPx = width;
    }

    public void isHasRank(boolean isHasRank) {
        this.isHasRank = isHasRank;
    }

    public void setChildCount(int childCount) {
        this.mChildCount = childCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Bars span the list's width inside its horizontal padding, whatever the orientation.
        int right = parent.getWidth() - parent.getPaddingRight();
        float top, bottom;
        if (mChildCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = parent.getAdapter().getItemCount();
                if ((last - 1 == itemCount) && (i == childCount - 2 || i == childCount - 2)) {
                    return;
                }
            }
            View view = parent.getChildAt(i);
            // Each bar starts at the child's bottom edge, inside the bottom offset reserved below
            // it.
            top = view.getBottom();
            if ((parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) && isHasRank)
            {
                bottom = view.getBottom() + Views.dip2px(1.0F);
            }
            else {
                bottom = view.getBottom() + this.mLineWidthPx;
            }
            c.drawRect(left, top, right, bottom, mDividerPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView    parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int width = mLineWidthPx;
        if (mOrientation == VERTICAL)
        {
            // Uses the same position test as onDraw, so the 1dp offset matches the 1dp bar.
            if ((parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) && isHasRank)
            {
                outRect.bottom = Views.dip2px(1.0F);
            }
            else {
                outRect.bottom = width;
            }
        } else
        {
            // Horizontal lists get only a right gap, while onDraw still draws its bars below the
            // children rather than in this gap.
            outRect.right = width;
        }
    }

    /**
     * Source-only constraint that lets lint check that the constructor argument is HORIZONTAL or
     * VERTICAL.
     */
    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Direction {
    }
}
