/*
 * Chooses a builder from the parent's runtime class, so subclasses such as ScrollView, a
 * FrameLayout, receive the frame builder.
 */
package com.code.space.devlib2.layoutparams;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsBuilderFactory {

    public static LayoutParamsBuilder createLayoutParamsBuilder(ViewGroup parent) {
        if (parent instanceof FrameLayout) {
            return new FrameLayoutParamsBuilder();
        } else if (parent instanceof LinearLayout) {
            return new LinearLayoutParamsBuilder();
        } else if (parent instanceof RelativeLayout) {
            return new RelativeLayoutParamsBuilder();
        } else {
            // Any other parent, LinearLayoutCompat included since it extends ViewGroup, gets null,
            // so callers must check before chaining.
            return null;
        }
    }
}
