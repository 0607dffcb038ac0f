/*
 * Base builder holding one mutable ViewGroup.LayoutParams that every setter edits in place before
 * returning this. Constructors either adopt given params or call create(), which asks the
 * overridable createInstance for a fresh WRAP_CONTENT instance; subclasses change only that
 * factory and the setters their params type supports. Size setters convert through
 * ValueType.trans, while the margin, gravity, weight and rule methods here pass a
 * LayoutParamsBuilderMethodNotImplementException to Ex.throwE. The build methods hand out or
 * attach the same object the builder keeps editing.
 */
package com.code.space.devlib2.layoutparams;

import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.toolbox.ValueType;

public class ViewGroupLayoutParamsBuilder<LP extends ViewGroup.LayoutParams> implements LayoutParamsBuilder {

    /**
     * Shared with any view it was built into, so setters called after build change those views'
     * params object too.
     */
    protected LP params;

    public ViewGroupLayoutParamsBuilder() {
        // create() runs before a subclass constructor body, so createInstance overrides must not
        // depend on subclass fields.
        create();
    }

    public ViewGroupLayoutParamsBuilder(LP params) {
        // A null argument falls back to a fresh instance, so params is not left null.
        if (params != null) this.params = params;
        else create();
    }

    @Override
    public final LayoutParamsBuilder create() {
        // The cast is unchecked under erasure, so an override returning the wrong type fails only
        // later, where a subtype field is touched.
        params = (LP) createInstance();
        return this;
    }

    protected ViewGroup.LayoutParams createInstance(){
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParamsBuilder width(int width, ValueType type) {
        params.width = type.trans(width);
        return this;
    }

    @Override
    public LayoutParamsBuilder height(int height, ValueType type) {
        params.height = type.trans(height);
        return this;
    }

    @Override
    public LayoutParamsBuilder diameter(int radius, ValueType type) {
        // Converts once and copies the result to width, giving equal sides.
        params.height = type.trans(radius);
        params.width = params.height;
        return this;
    }

    @Override
    public LayoutParamsBuilder radius(int radius, ValueType type) {
        // Doubles before converting: radius 12 becomes diameter(24, type), so both sides are
        // type.trans(24).
        diameter(radius << 1, type);
        return this;
    }

    @Override
    public LayoutParamsBuilder match() {
        // match and wrap just combine the two axis setters, so they overwrite any explicit sizes
        // set earlier.
        widthMatch();
        heightMatch();
        return this;
    }

    @Override
    public LayoutParamsBuilder wrap() {
        widthWrap();
        heightWrap();
        return this;
    }

    @Override
    public LayoutParamsBuilder widthMatch() {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }

    @Override
    public LayoutParamsBuilder widthWrap() {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    @Override
    public LayoutParamsBuilder heightMatch() {
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }

    @Override
    public LayoutParamsBuilder heightWrap() {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    @Override
    public LP build() {
        return params;
    }

    @Override
    public void build(View view) {
        view.setLayoutParams(params);
    }

    @Override
    public void build(View view, ViewGroup root) {
        // ViewGroup.addView refuses a view that already has a parent, so the view must be detached
        // first.
        root.addView(view, params);
    }

    @Override
    public LayoutParamsBuilder marginHorizontal(int padding, ValueType type) {
        // Margins need MarginLayoutParams, so this base reports the call through Ex.throwE; if
        // execution returns, the chain continues with params unchanged.
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder marginVertical(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder margin(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder marginLeft(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder marginTop(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder marginRight(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder marginBottom(int padding, ValueType type) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder gravity(int gravity) {
        // Same reporting for gravity and weight, which plain LayoutParams lack; subclasses
        // override just the ones their params type has.
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder weight(int weight) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenter() {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterVertical() {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder gravityCenterHorizontal() {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule) {
        // The RelativeLayout builder overrides these rule methods; the frame and linear builders
        // fall through to this report.
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, int apply) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, View apply) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder addRule(int rule, boolean parent) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }

    @Override
    public LayoutParamsBuilder removeRule(int rule) {
        Ex.throwE(new LayoutParamsBuilderMethodNotImplementException(this));
        return this;
    }
}
