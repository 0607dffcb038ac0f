/*
 * Builds LinearLayout.LayoutParams with weight and gravity setters on top of the inherited size
 * and margin setters, starting from WRAP_CONTENT by WRAP_CONTENT.
 */
package com.code.space.devlib2.layoutparams;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.code.space.androidlib.debug.Logs;
import com.code.space.androidlib.toolbox.ValueType;

public class LinearLayoutParamsBuilder extends MarginLayoutParamsBuilder<LinearLayout.LayoutParams> {

    public LinearLayoutParamsBuilder() {
    }

    public LinearLayoutParamsBuilder(LinearLayout.LayoutParams params) {
        super(params);
    }

    public LinearLayoutParamsBuilder(int weight, boolean weightOnWidth) {
        // Zeroes the weighted axis through width or height with ValueType.PX and then sets the
        // weight, so that axis is sized from the weight share; (1, false) sets height from 0 with
        // weight 1.
        if (weightOnWidth) width(0, ValueType.PX).weight(weight);
        else height(0, ValueType.PX).weight(weight);
    }

    @Override
    protected ViewGroup.LayoutParams createInstance() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder weight(int weight) {
        // Assigning an int to the float field means weights like 0.5 are out of reach through this
        // builder.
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
        // Gravity setters overwrite each other; calling gravityCenterHorizontal() after gravity(x)
        // discards x.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenter() {
        params.gravity = Gravity.CENTER;
        // Still stores CENTER, but warns because only the cross-axis part of a child's gravity is
        // honoured by LinearLayout.
        Logs.w("layout params builder", "Gravity not validate in the cross axis of a LinearLayout's direction");
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterVertical() {
        params.gravity = Gravity.CENTER_VERTICAL;
        return this;
    }
}
