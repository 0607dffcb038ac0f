package com.code.space.reslib.view;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text style helpers shared by the widgets.
 */
public class ViewStyle {

    /**
     * Applies a Typeface style (Typeface.NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3) to the view's
     * current font. Styles the font lacks are simulated (fake bold, skew), so Chinese text also
     * shows them.
     */
    public static void setTypeface(TextView view, int style) {
        view.setTypeface(Typeface.create(view.getTypeface(), style), style);
    }
}
