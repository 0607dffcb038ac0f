/*
 * Tab item view built from an inflated layout with a title text and an underline view, both driven
 * by the selected state. XML attributes supply the title and the initial selection. When created
 * from code with no attributes, it keeps whatever the layout defines.
 */
package com.fendania.app.rrs.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendania.app.R;

public class TabView extends LinearLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.fendania.app.rrs.R.id.vUnder)
    View vUnder;

    public TabView(Context context) {
        super(context);
        init(null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(com.fendania.app.rrs.R.layout.view_tab, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.fendania.app.rrs.R.styleable.tab);
            // Styleable index 1 holds the title, and index 0 holds the initial selected flag,
            // which defaults to false.
            String title = typedArray.getString(1);
            tvTitle.setText(title);
            boolean select = typedArray.getBoolean(0, false);
            // Goes through the override below, so the title and underline reflect the initial
            // state.
            setSelected(select);
            typedArray.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        tvTitle.setSelected(selected);
        // INVISIBLE rather than GONE keeps the underline's space, so the tab's size does not
        // change on selection.
        vUnder.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
