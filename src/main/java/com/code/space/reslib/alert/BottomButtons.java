/*
 * Bottom sheet of tappable text rows built into one vertical LinearLayout. A dimmed area that
 * closes the sheet sits first, an optional title is inserted right under it, and buttons and a
 * cancel row are appended in call order. Each builder method returns this, so calls can be chained
 * before show(). Every row dismisses the sheet when tapped and then runs its optional callback.
 */
package com.code.space.reslib.alert;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.androidlib.toolbox.ValueType;
import com.code.space.androidlib.utils.Views;
import com.code.space.devlib2.layoutparams.LinearLayoutParamsBuilder;
import com.code.space.reslib.R;

@ProguardKeep
public class BottomButtons extends BottomPopupWindow {
    private LinearLayout contentView;
    private float originWindowAlpha;

    public BottomButtons(Activity context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        View foreground = new View(context);
        foreground.setBackgroundColor(Views.setAlpah(Color.BLACK, 0.7f));
        foreground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The dim view takes index 0 with zero height and weight 1, so it gets only the space the
        // rows leave over; a tap on it dismisses the sheet.
        contentView.addView(foreground, 0, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setContentView(contentView);
    }

    public BottomButtons setTitle(@StringRes int resId) {
        setTitle(Views.getString(resId));
        return this;
    }

    public BottomButtons setTitle(CharSequence title) {
        final TextView titleV = createTextView();
        titleV.setTextColor(Views.getColor(R.color.c66));
        titleV.setTextSize(14);
        titleV.setText(title);
        // Index 1 places the title directly below the dim view and above any rows already added,
        // so a second title goes above the first.
        contentView.addView(titleV, 1);
        return this;
    }

    public BottomButtons addButton(@StringRes int resId, Runnable callback) {
        addButton(Views.getString(resId), callback);
        return this;
    }

    public BottomButtons addButton(CharSequence title, final Runnable callback) {
        // The dim view already counts as a child, so this check is always true and a divider
        // precedes every button, the first one included.
        if (contentView.getChildCount() > 0) {
            View view = new View(context);
            view.setBackgroundColor(Views.getColor(R.color.divider));
            // The divider's height and side margins come from the divider_height and
            // horizontal_margin dimensions.
            new LinearLayoutParamsBuilder()
                    .widthMatch().height(R.dimen.divider_height, ValueType.DIMENS)
                    .marginHorizontal(R.dimen.horizontal_margin, ValueType.DIMENS)
                    .build(view, contentView);
        }
        final TextView titleV = createTextView();
        titleV.setTextColor(Views.getColor(R.color.c31));
        titleV.setTextSize(15);
        titleV.setText(title);
        // The sheet is dismissed before the callback runs, and a null callback only dismisses.
        titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        contentView.addView(titleV);
        return this;
    }

    /**
     * Shared row style: white background, centered text, full width and 50 dp tall. Callers set
     * the text color and size.
     */
    private TextView createTextView() {
        TextView titleV = new TextView(context);
        titleV.setBackgroundColor(Views.getColor(R.color.colorWhite));
        titleV.setGravity(Gravity.CENTER);
        titleV.setLayoutParams(new LinearLayout.LayoutParams(-1, Views.dip2px(50)));
        return titleV;
    }

    public BottomButtons setCancel() {
        setCancel(null);
        return this;
    }

    public BottomButtons setCancel(final Runnable callback) {
        // An 8 dp band in the divider color separates the cancel row from what came before. Rows
        // added after this call land below the cancel row.
        if (contentView.getChildCount() > 0) {
            View view = new View(context);
            view.setBackgroundColor(Views.getColor(R.color.divider));
            contentView.addView(view, new LinearLayout.LayoutParams(-1, Views.dip2px(8)));
        }
        final TextView cancelV = createTextView();
        cancelV.setText(R.string.cancel);
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        contentView.addView(cancelV);
        return this;
    }
}
