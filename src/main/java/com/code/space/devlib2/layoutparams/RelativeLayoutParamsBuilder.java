/*
 * Builds RelativeLayout.LayoutParams, mapping rule methods onto addRule and expressing centering
 * as parent-centering rules, since these params carry no gravity field; sizes and margins come
 * from the parent builders.
 */
package com.code.space.devlib2.layoutparams;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RelativeLayoutParamsBuilder extends MarginLayoutParamsBuilder<RelativeLayout.LayoutParams> {

    public RelativeLayoutParamsBuilder() {
    }

    public RelativeLayoutParamsBuilder(RelativeLayout.LayoutParams params) {
        super(params);
    }

    @Override
    protected ViewGroup.LayoutParams createInstance() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder addRule(int rule) {
        // The one-argument addRule records the verb with RelativeLayout.TRUE as its subject.
        params.addRule(rule);
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, int apply) {
        params.addRule(rule, apply);
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, View apply) {
        // Anchors to the view's id read at this moment, so the view needs its id set before the
        // call.
        params.addRule(rule, apply.getId());
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, boolean parent) {
        // Writes TRUE or 0; 0 is RelativeLayout's false value, leaving the rule inactive.
        params.addRule(rule, parent ? RelativeLayout.TRUE : 0);
        return this;
    }

    @Override
    public LayoutParamsBuilder removeRule(int rule) {
        // Clears the rule by setting its subject to 0, the same effect as addRule(rule, false).
        params.addRule(rule, 0);
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenter() {
        // Centering rules accumulate: gravityCenterVertical() then gravityCenterHorizontal() keeps
        // both, unlike the gravity field in the other builders.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterVertical() {
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterHorizontal() {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        return this;
    }
}
