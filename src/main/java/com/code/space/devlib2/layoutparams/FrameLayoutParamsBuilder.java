/*
 * Builds FrameLayout.LayoutParams that start at WRAP_CONTENT in both directions, inheriting the
 * size and margin setters and writing the gravity field directly.
 */
package com.code.space.devlib2.layoutparams;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameLayoutParamsBuilder extends MarginLayoutParamsBuilder<FrameLayout.LayoutParams>{

    public FrameLayoutParamsBuilder() {
    }

    public FrameLayoutParamsBuilder(FrameLayout.LayoutParams params) {
        super(params);
    }

    @Override
    protected ViewGroup.LayoutParams createInstance() {
        // Reached from the base constructor through create(), so this instance is the object that
        // every later setter edits.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder gravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    /**
     * Each gravity method replaces the field rather than combining flags: gravityCenterVertical()
     * then gravityCenterHorizontal() leaves only CENTER_HORIZONTAL.
     */
    @Override
    public LayoutParamsBuilder gravityCenter() {
        params.gravity = Gravity.CENTER;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterVertical() {
        params.gravity = Gravity.CENTER_VERTICAL;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterHorizontal() {
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return this;
    }
}
