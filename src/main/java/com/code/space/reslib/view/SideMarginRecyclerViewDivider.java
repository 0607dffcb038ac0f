/*
 * Draws a horizontal line under every visible RecyclerView child, inset by a left and a right
 * margin. The convenience constructors fill in resource-based defaults and all delegate to the
 * four-argument constructor, which stores the margins and the stroke colour and width in the
 * paint.
 */
package com.code.space.reslib.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.code.space.androidlib.toolbox.ValueType;
import com.code.space.androidlib.utils.Views;
import com.code.space.reslib.R;

public class SideMarginRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    private int marginLeft;
    private int marginRight;


    public SideMarginRecyclerViewDivider() {
        this(Views.getDimen(R.dimen.horizontal_margin),
                Views.getDimen(R.dimen.horizontal_margin),
                Views.getDimen(R.dimen.divider_height),
                Views.getColor(R.color.cCC));
    }

    public SideMarginRecyclerViewDivider(int marginLeft, int marginRight) {
        this(marginLeft,
                marginRight,
                Views.getDimen(R.dimen.divider_height),
                Views.getColor(R.color.cCC));
    }

    public SideMarginRecyclerViewDivider(int marginLeft, ValueType marginLeftType, int marginRight, ValueType marginRightType) {
        // Both margins are first converted through their ValueType; this constructor uses the
        // divider colour rather than cCC.
        this(marginLeftType.trans(marginLeft),
                marginRightType.trans(marginRight),
                Views.getDimen(R.dimen.divider_height),
                Views.getColor(R.color.divider));
    }

    public SideMarginRecyclerViewDivider(int marginLeft, int marginRight, int dividerHight, int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dividerHight);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Centring the stroke half its width above the child's bottom keeps it inside the
            // item; a 2 px stroke sits at bottom minus 1. No item offsets are set, so the line is
            // drawn over item content, after the last item too.
            float y = view.getBottom() - mPaint.getStrokeWidth() / 2;
            c.drawLine(marginLeft, y, parent.getWidth() - marginRight, y , mPaint);
        }
    }
}
