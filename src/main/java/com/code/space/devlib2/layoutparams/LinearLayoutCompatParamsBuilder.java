/*
 * Builds LinearLayoutCompat.LayoutParams starting at WRAP_CONTENT both ways, adding weight and
 * gravity setters to the inherited size and margin ones.
 */
package com.code.space.devlib2.layoutparams;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.ViewGroup;

import com.code.space.androidlib.debug.Logs;
import com.code.space.androidlib.toolbox.ValueType;

public class LinearLayoutCompatParamsBuilder extends MarginLayoutParamsBuilder<LinearLayoutCompat.LayoutParams> {

    public LinearLayoutCompatParamsBuilder() {
    }

    public LinearLayoutCompatParamsBuilder(LinearLayoutCompat.LayoutParams params) {
        super(params);
    }

    /**
     * Weighted shortcut: gives 0 with ValueType.PX as the size on the weighted axis (width when
     * weightOnWidth is true, else height), then sets the weight; (2, true) yields width from 0 and
     * weight 2. Runs after the base constructor created params.
     */
    public LinearLayoutCompatParamsBuilder(int weight, boolean weightOnWidth) {
        if (weightOnWidth) width(0, ValueType.PX).weight(weight);
        else height(0, ValueType.PX).weight(weight);
    }

    @Override
    protected ViewGroup.LayoutParams createInstance() {
        return new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder weight(int weight) {
        // The int widens into the float weight field, so fractional weights cannot be passed here.
        params.weight = weight;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterHorizontal() {
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenter() {
        // Inside a linear layout a child's gravity acts only across the orientation, so CENTER is
        // stored but a warning is logged.
        params.gravity = Gravity.CENTER;
        Logs.w("layout params builder", "Gravity not validate in the cross axis of a LinearLayout's direction");
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterVertical() {
        params.gravity = Gravity.CENTER_VERTICAL;
        return this;
    }
}
