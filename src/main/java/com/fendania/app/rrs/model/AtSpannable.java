/*
 * A ReplacementSpan that reports zero width from getSize and paints nothing in draw, so any text
 * range it is attached to takes no room and shows nothing.
 */
package com.fendania.app.rrs.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * @ 用户的显示item
 */
public class AtSpannable extends ReplacementSpan {

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Zero width means layout reserves no horizontal space for the covered characters.
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, @NonNull Paint paint) {

    }
}
