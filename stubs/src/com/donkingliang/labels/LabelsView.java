/*
 * Stand-in for LabelsView (com.donkingliang.labels), which no registry serves: a working label
 * group. setLabels shows one TextView per item, with the text the provider gives, in rows that
 * wrap at the view's width. Tapping a label selects or deselects it (any number at once);
 * getSelectLabelDatas returns the selected items in the order they were selected, and setSelects
 * selects labels by position. Selected labels are drawn in another colour.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Label attributes that the library reads from XML, such as text size and colour, background, word
 * and line margins, select type and maximum selection, are ignored here. The gaps, padding and
 * colours are fixed instead.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private final List<Object> mLabels = new ArrayList<>();
    /** Positions of the selected labels, in selection order. */
    private final List<Integer> mSelects = new ArrayList<>();
    private final int mGap;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = dp(8);
    }

    /** Replaces the labels and clears the selection. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        mLabels.clear();
        mSelects.clear();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setBackground(labelBackground());
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, Color.rgb(0x33, 0x33, 0x33)}));
            label.setText(provider.getLabelText(label, i, data));
            final int position = i;
            label.setOnClickListener(v -> toggle(position));
            mLabels.add(data);
            addView(label);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> result = new ArrayList<>();
        for (int position : mSelects) {
            result.add((T) mLabels.get(position));
        }
        return result;
    }

    /** Selects the labels at these positions (ignoring those out of range) in place of the current selection. */
    public void setSelects(List<Integer> positions) {
        for (int position : new ArrayList<>(mSelects)) {
            toggle(position);
        }
        for (int position : positions) {
            if (position >= 0 && position < mLabels.size() && !mSelects.contains(position)) {
                toggle(position);
            }
        }
    }

    /**
     * Every tap toggles the label, as in the library's multi-select mode. There is no select type
     * or maximum selection to restrict taps.
     */
    private void toggle(int position) {
        boolean select = !mSelects.remove((Integer) position);
        if (select) {
            mSelects.add(position);
        }
        getChildAt(position).setSelected(select);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + mGap;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            widest = Math.max(widest, x - mGap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mGap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /** Grey when not selected, blue when selected. */
    private StateListDrawable labelBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, rounded(Color.rgb(0x3F, 0x8E, 0xF0)));
        background.addState(new int[]{}, rounded(Color.rgb(0xEE, 0xEE, 0xEE)));
        return background;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(4));
        return shape;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
