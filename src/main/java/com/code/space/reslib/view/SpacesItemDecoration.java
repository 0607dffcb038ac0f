package com.code.space.reslib.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Gives every item the same spacing on each side, in pixels. The map keys are "top_decoration",
 * "left_decoration", "bottom_decoration" and "right_decoration"; a missing key means 0.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TOP = "top_decoration";
    public static final String LEFT = "left_decoration";
    public static final String BOTTOM = "bottom_decoration";
    public static final String RIGHT = "right_decoration";

    private final int top;
    private final int left;
    private final int bottom;
    private final int right;

    public SpacesItemDecoration(Map<String, Integer> spaces) {
        top = space(spaces, TOP);
        left = space(spaces, LEFT);
        bottom = space(spaces, BOTTOM);
        right = space(spaces, RIGHT);
    }

    private static int space(Map<String, Integer> spaces, String key) {
        Integer value = spaces.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
