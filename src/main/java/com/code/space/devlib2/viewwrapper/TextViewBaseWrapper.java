/*
 * Provides the shared fluent API for TextView-based wrappers: text with null and empty
 * substitution, formatted text, colors, hints, sizes, gravity, ellipsizing and input type, each
 * returning the wrapper. The two replacement fields are shared state read by
 * setText(CharSequence). A null argument shows nullReplace, an empty one shows emptyReplace, and
 * anything else is shown as given. The resource-template overload formats first and then goes
 * through that same path, while most other setters write to the TextView directly.
 */
package com.code.space.devlib2.viewwrapper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.code.space.androidlib.collection.ArrayUtil;
import com.code.space.androidlib.utils.Views;

import java.util.Locale;

/**
 * 提供常用的方法
 */
public abstract class TextViewBaseWrapper<TV extends TextView> extends ViewWrapper<TV> {
    /**
     * Both replacements start as the empty string; setNullReplace changes only the null case,
     * setEmptyReplace changes both.
     */
    private CharSequence emptyReplace = "";
    private CharSequence nullReplace = emptyReplace;

    public TextViewBaseWrapper() {
    }

    public TextViewBaseWrapper(int contentViewId, View v) {
        super(contentViewId, v);
    }

    public TextViewBaseWrapper(int contentViewId, Activity act) {
        super(contentViewId, act);
    }

    public TextViewBaseWrapper(TV v) {
        super(v);
    }

    /**
     * Creates a plain, unattached TextView and casts it to TV.
     */
    public TextViewBaseWrapper(Context ctx) {
        mView = (TV) new TextView(ctx);
    }



    /**
     * 替换空对象CharSequence
     *
     * @param replace
     * @return
     */
    public TextViewBaseWrapper<TV> setNullReplace(CharSequence replace) {
        this.nullReplace = replace;
        return this;
    }

    /**
     * 同时设置“空对象”和“空字符串”的替换
     *
     * @param replace
     * @return
     */
    public TextViewBaseWrapper setEmptyReplace(CharSequence replace) {
        this.nullReplace = replace;
        this.emptyReplace = replace;
        return this;
    }

    /**
     * Example: after setEmptyReplace("--"), both setText(null) and setText("") show "--". A string
     * of spaces has length above zero and is shown as is.
     */
    public TextViewBaseWrapper<TV> setText(CharSequence cs) {
        if (cs == null) {
            mView.setText(nullReplace);
        } else if (cs.length() == 0) {
            mView.setText(emptyReplace);
        } else {
            mView.setText(cs);
        }
        return this;
    }

    /**
     * Shows the number itself, e.g. 5 shows "5"; use setTextById for a string resource.
     */
    public TextViewBaseWrapper<TV> setText(int i) {
        mView.setText(String.valueOf(i));
        return this;
    }

    public TextViewBaseWrapper<TV> setText(char c) {
        mView.setText(String.valueOf(c));
        return this;
    }

    public TextViewBaseWrapper<TV> setTextById(@StringRes int id) {
        mView.setText(id);
        return this;
    }

    /**
     * Null arguments are overwritten with "" in the caller's array, so they format as empty
     * instead of "null". Formatting uses Locale.CHINA, and the result skips the null/empty
     * replacement.
     */
    public TextViewBaseWrapper<TV> setText(String str, Object... params) {
        if (ArrayUtil.notEmpty(params)) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    params[i] = "";
                }
            }
        }

        mView.setText(String.format(Locale.CHINA, str, params));
        return this;
    }

    /**
     * 根据 资源id，作为字符串模板， 并传入相关参数，进行填充
     *
     * @param id     资源id
     * @param params 填充参数
     */
    public TextViewBaseWrapper<TV> setText(@StringRes int id, Object... params) {
        // setText(text) resolves to the CharSequence overload, so an empty result shows
        // emptyReplace. Params are not null-cleaned here, so a null formats as "null".
        String text = String.format(Locale.CHINA, Views.getString(id), params);
        setText(text);
        return this;
    }

    public TextViewBaseWrapper<TV> setTextColor(@ColorInt int color) {
        mView.setTextColor(color);
        return this;
    }

    public TextViewBaseWrapper<TV> setTextColorById(@ColorRes int colorId) {
        mView.setTextColor(Views.getColor(colorId));
        return this;
    }

    public TextViewBaseWrapper<TV> setHint(CharSequence hint) {
        mView.setHint(hint);
        return this;
    }

    public TextViewBaseWrapper<TV> setHintById(@StringRes int hintId) {
        mView.setHint(hintId);
        return this;
    }

    public TextViewBaseWrapper<TV> setHintColor(int color) {
        mView.setHintTextColor(color);
        return this;
    }

    public TextViewBaseWrapper<TV> setHintColorById(@ColorRes int colorId) {
        mView.setHintTextColor(Views.getColor(colorId));
        return this;
    }

    /**
     * Null is ignored; other objects are appended via toString().
     */
    public TextViewBaseWrapper<TV> append(Object obj) {
        if (obj != null) {
            mView.append(obj.toString());
        }
        return this;
    }

    public TextViewBaseWrapper<TV> setTextSize(float size) {
        mView.setTextSize(size);
        return this;
    }

    public TextViewBaseWrapper<TV> setTextSizeDesign(int designSize) {
        // Multiplies by 360 then divides by 750 in integer arithmetic before the sp call, e.g. 30
        // gives 10800/750 = 14, dropping the fraction.
        mView.setTextSize(designSize*360/750);
        return this;
    }

    public TextViewBaseWrapper<TV> setTextSizePt(int pt) {
        // Passes the value through in the default sp unit, the same as setTextSize.
        mView.setTextSize(pt);
        return this;
    }

    public TextViewBaseWrapper<TV> setTextSizePx(int px) {
        // Uses raw pixels, unlike the other size setters.
        mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }

    public int length() {
        return mView.length();
    }

    /**
     * Counts after String.trim, which drops leading and trailing characters up to U+0020, e.g. "
     * ab " gives 2.
     */
    public int lengthTrim() {
        return mView.getText()
                .toString()
                .trim()
                .length();
    }

    /**
     * Makes the TextView at most this many ems wide
     *
     * @return
     */
    public TextViewBaseWrapper<TV> setLength(int length) {
        // Limits width in ems, not a character count.
        mView.setMaxEms(length);
        return this;
    }

    public boolean isEmpty() {
        return mView.length() == 0;
    }

    public boolean isEmptyTrim() {
        return mView.getText()
                .toString()
                .trim()
                .length() == 0;
    }

    /**
     * Sets "" directly, so emptyReplace is not shown.
     */
    public TextViewBaseWrapper<TV> clean() {
        mView.setText("");
        return this;
    }

    /**
     * Returns the text that TextView is displaying.
     *
     * @return The text that TextView is displaying.
     */
    public CharSequence getText() {
        return mView.getText();
    }

    public String getString() {
        return mView.getText()
                .toString();
    }

    public String getStringTrim() {
        return mView.getText()
                .toString()
                .trim();
    }


    /**
     * Each gravity setter replaces the whole gravity value instead of combining it with the
     * previous one.
     */
    public TextViewBaseWrapper<TV> center() {
        mView.setGravity(Gravity.CENTER);
        return this;
    }

    public TextViewBaseWrapper<TV> centerVertical() {
        mView.setGravity(Gravity.CENTER_VERTICAL);
        return this;
    }

    public TextViewBaseWrapper<TV> centerHorizontal() {
        mView.setGravity(Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public TextViewBaseWrapper<TV> setGravity(int gravity) {
        mView.setGravity(gravity);
        return this;
    }

    public TextViewBaseWrapper<TV> setSingleLine() {
        mView.setSingleLine(true);
        return this;
    }

    public TextViewBaseWrapper<TV> setScrollContent() {
        mView.setScrollContainer(true);
        return this;
    }


    public TextViewBaseWrapper<TV> setEllipsize(TextUtils.TruncateAt where) {
        mView.setEllipsize(where);
        return this;
    }

    public TextViewBaseWrapper<TV> setEllipsizeEnd() {
        mView.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    public TextViewBaseWrapper<TV> setEllipsizeMiddle() {
        mView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return this;
    }

    public TextViewBaseWrapper<TV> setInputType(int type) {
        mView.setInputType(type);
        return this;
    }

    public TextViewBaseWrapper<TV> setInputTypeTextPassword() {
        // Same flag combination as EditTextWrapper.setInputTypePassword.
        mView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return this;
    }


    public TextViewBaseWrapper<TV> fontPFM() {
        return this;
    }

    public TextViewBaseWrapper<TV> fontPFR() {
        return this;
    }
}
