package com.code.space.devlib2.layoutparams;

import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.toolbox.ValueType;

/**
 * Fluent contract for filling ViewGroup.LayoutParams: every setter returns the builder for
 * chaining, sizes and margins take a number plus a ValueType that converts it, and a build method
 * ends the chain. Parent-specific setters (margins, gravity, weight, rules) are declared for all
 * builders, so a caller must pick the builder that matches the parent layout or hit the
 * not-implemented path.
 */
public interface LayoutParamsBuilder {

    LayoutParamsBuilder create();
    LayoutParamsBuilder width(int width, ValueType type);
    LayoutParamsBuilder diameter(int radius, ValueType type);
    LayoutParamsBuilder height(int height, ValueType type);
    LayoutParamsBuilder radius(int radius, ValueType type);
    LayoutParamsBuilder match();
    LayoutParamsBuilder wrap();
    LayoutParamsBuilder widthMatch();
    LayoutParamsBuilder widthWrap();
    LayoutParamsBuilder heightMatch();
    LayoutParamsBuilder heightWrap();

    <P extends ViewGroup.LayoutParams> P build();
    /**
     * Sets the params on the view; the builder keeps the same object afterwards.
     */
    void build(View view);
    /**
     * Adds the view to root with the params instead of only setting them.
     */
    void build(View view, ViewGroup root);

    LayoutParamsBuilder marginHorizontal(int padding, ValueType type);
    LayoutParamsBuilder marginVertical(int padding, ValueType type);
    LayoutParamsBuilder margin(int padding, ValueType type);

    LayoutParamsBuilder marginLeft(int padding, ValueType type);
    LayoutParamsBuilder marginTop(int padding, ValueType type);
    LayoutParamsBuilder marginRight(int padding, ValueType type);
    LayoutParamsBuilder marginBottom(int padding, ValueType type);

    LayoutParamsBuilder gravity(int gravity);
    LayoutParamsBuilder weight(int weight);
    LayoutParamsBuilder gravityCenter();
    LayoutParamsBuilder gravityCenterVertical();
    LayoutParamsBuilder gravityCenterHorizontal();

    LayoutParamsBuilder addRule(int rule);
    LayoutParamsBuilder addRule(int rule, int apply);
    LayoutParamsBuilder addRule(int rule, View apply);
    LayoutParamsBuilder addRule(int rule, boolean parent);
    LayoutParamsBuilder removeRule(int rule);
}
