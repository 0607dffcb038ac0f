/*
 * Draws a filled circle centred in the view, as large as the smaller side allows. Its colour comes
 * from the acu_bgColor attribute or is set later in code.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.code.space.reslib.R;

public class RoundColorView extends View {

    private Paint paint;

    public RoundColorView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Anti-aliasing smooths the circle's edge.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Without attributes, as with the one-argument constructor, the paint keeps its own
        // default colour until setRoundBackgroudColor is called.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AllCanUse);
            // A missing attribute falls back to transparent, so nothing shows until a colour is
            // set.
            paint.setColor(ta.getColor(R.styleable.AllCanUse_acu_bgColor, Color.TRANSPARENT));
            // A TypedArray must be recycled once its values have been read.
            ta.recycle();
        }
    }

    public void setRoundBackgroudColor(int color) {
        // invalidate is called, so the new colour shows on the next redraw.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifting right by one halves each size; e.g. a 100x60 view draws radius 30 centred at
        // (50, 30).
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, Math.min(getWidth(), getHeight())>>1, paint);
    }
}
