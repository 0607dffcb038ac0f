/*
 * Base class for clickable text spans drawn in a fixed blue-grey color without an underline;
 * subclasses supply onClick.
 */
package com.fendania.app.rrs.framework.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderLineClickSpan extends ClickableSpan{

    private final static String TEXT_COLOR = "#5F7CB3";

    @Override
    public void updateDrawState(TextPaint paint) {

        // The null guard leaves drawing untouched when no paint is supplied.
        if (paint == null) {
            return;
        }
        paint.setUnderlineText(false);
        paint.setColor(Color.parseColor(TEXT_COLOR)); // 设置字体颜色
    }
}
