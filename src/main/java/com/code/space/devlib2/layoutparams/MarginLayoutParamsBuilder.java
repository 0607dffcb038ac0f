/*
 * Adds margin setters on top of the size setters for any MarginLayoutParams subtype; each converts
 * its number once through ValueType.trans and writes the margin fields of the shared params.
 * Gravity, weight and rule methods stay on the base class's not-implemented path, and subclasses
 * override createInstance to produce their own params type.
 */
package com.code.space.devlib2.layoutparams;

import android.view.ViewGroup;

import com.code.space.androidlib.toolbox.ValueType;

public class MarginLayoutParamsBuilder<LP extends ViewGroup.MarginLayoutParams>
        extends ViewGroupLayoutParamsBuilder<LP> {

    public MarginLayoutParamsBuilder() {
    }

    public MarginLayoutParamsBuilder(LP params) {
        super(params);
    }

    @Override
    protected ViewGroup.LayoutParams createInstance() {
        // Used when this class itself is constructed; because the cast in create() is unchecked,
        // LP has to be a type this MarginLayoutParams satisfies.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder marginHorizontal(int padding, ValueType type) {
        // The translated left value is copied to the right, so both sides receive the identical
        // converted number.
        params.leftMargin = type.trans(padding);
        params.rightMargin = params.leftMargin;
        return this;
    }

    @Override
    public LayoutParamsBuilder marginVertical(int padding, ValueType type) {
        padding = type.trans(padding);
        params.topMargin = padding;
        params.bottomMargin = padding;
        return this;
    }

    @Override
    public LayoutParamsBuilder margin(int padding, ValueType type) {
        padding = type.trans(padding);
        // setMargins writes left, top, right and bottom, all the same converted value here.
        params.setMargins(padding, padding, padding, padding);
        return this;
    }

    @Override
    public LayoutParamsBuilder marginLeft(int padding, ValueType type) {
        // Single-side setters leave the other three margins as they were.
        params.leftMargin = type.trans(padding);
        return this;
    }

    @Override
    public LayoutParamsBuilder marginTop(int padding, ValueType type) {
        params.topMargin = type.trans(padding);
        return this;
    }

    @Override
    public LayoutParamsBuilder marginRight(int padding, ValueType type) {
        params.rightMargin = type.trans(padding);
        return this;
    }

    @Override
    public LayoutParamsBuilder marginBottom(int padding, ValueType type) {
        params.bottomMargin = type.trans(padding);
        return this;
    }

}
