/*
 * LinearLayout that inflates a layout with an icon and a title, sets the title from an XML
 * attribute and offers one method to show the icon.
 */
package com.fendania.app.rrs.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

public class XingView extends LinearLayout {
    @BindView(R.id.ivXing)
    ImageView ivXing;
    @BindView(com.fendania.app.R.id.tvTitle)
    AppTextView tvTitle;

    public XingView(Context context) {
        super(context);
        init(null);
    }

    public XingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Only makes the icon visible; nothing in this class hides it again, so its starting
     * visibility comes from the layout.
     */
    public void setXingVisible() {
        ivXing.setVisibility(VISIBLE);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_xing, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Reads index 0 of the xing styleable as the title; a missing attribute gives null.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.xing);
            String title = typedArray.getString(0);
            // Recycling here does not affect setText, since the title string has already been read
            // out.
            typedArray.recycle();
            tvTitle.setText(title);
        }
    }
}
