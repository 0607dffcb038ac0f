/*
 * Builds a centred confirm dialog of fixed width, with a message area on top, a divider, and then
 * a row of buttons with rounded bottom corners. Callers set the message and add
 * ConfirmDialogButton items through chained setters before the content is built. buildContentView
 * assembles the views once and caches the root. Each button view is tagged with this dialog and
 * uses its ConfirmDialogButton as click listener, so a tap dismisses the dialog and then runs that
 * button's action. bind makes another view open the dialog when clicked.
 */
package com.code.space.reslib.alert.confirm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.androidlib.utils.Uis;
import com.code.space.androidlib.utils.Views;
import com.code.space.reslib.R;
import com.code.space.reslib.alert.TransparentDialog;
import com.code.space.reslib.view.ViewStyle;

import java.util.ArrayList;
import java.util.List;

@ProguardKeep
public class ConfirmDialog extends TransparentDialog {
    /**
     * Refers to the nested TextView type below and is created lazily by the first setMessage call.
     */
    private TextView message;

    /**
     * Kept in insertion order, which is also the left-to-right order of the button row.
     */
    private List<ConfirmDialogButton> buttons = new ArrayList<>();

    private FrameLayout middle;
    private View contentView;
    public ConfirmDialog(Context context) {
        super(context);
        // Created up front so setMessage can add text to it before or after buildContentView
        // attaches it to the root.
        middle = new FrameLayout(context);
    }

    public ConfirmDialog(Context context, String message) {
        this(context);
        this.setMessage(message);
    }

    public ConfirmDialog(Context context, @StringRes int message) {
        this(context, Views.getString(message));
    }


    public ConfirmDialog setMessage(@StringRes int msg) {
        return setMessage(Views.getString(msg));
    }

    public ConfirmDialog setMessage(CharSequence message) {
        // Only the first call creates and adds the view; later calls just replace its text, so the
        // middle area never holds two messages.
        if (this.message == null) {
            this.message = new TextView(getContext());
            this.message.setTextSize(15);
            this.message.setTextColor(Views.getColor(R.color.c33));
            this.message.setGravity(Gravity.CENTER);
            this.message.setMinHeight(Views.dip2px(50));

            // Wrap-content size, centred, with a 15dp margin on every side inside the middle
            // frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            int padding = Views.dip2px(15);
            lp.setMargins(padding, padding, padding, padding);
            lp.gravity = Gravity.CENTER;
            middle.addView(this.message, lp);
        }
        this.message.setText(message);
        return this;
    }

    public ConfirmDialog addButton(ConfirmDialogButton button) {
        // Duplicates are allowed; the same item added twice yields two button views that share one
        // click handler.
        buttons.add(button);
        return this;
    }

    @Override
    protected void buildContentView(Context context) {
        // The content is assembled at most once, so buttons added after the first build do not
        // appear.
        if(contentView != null){
           return;
        }
        final float corners = Views.getDimen("corners");
        // The inner sections and the window all use this 200dp width, so long text wraps or
        // ellipsizes instead of widening the dialog.
        final int width = Views.dip2px(200);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Views.setBackground(root, getOutRoundCornerDrawable(corners));

        root.setGravity(Gravity.CENTER_HORIZONTAL);

        root.addView(middle, new LinearLayout.LayoutParams(width, -2));


        View line = new View(context);
        line.setBackgroundColor(Views.getColor("divider"));
        root.addView(line, new LinearLayout.LayoutParams(width, Views.getDimen("stroke_width")));

        LinearLayout buttonArea = new LinearLayout(context);
        buttonArea.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonArea, new LinearLayout.LayoutParams(width, Views.dip2px(45)));

        // One button spans the whole row and gets both bottom corners rounded. Any other count,
        // including zero, goes through the loop, and an empty list leaves the row blank.
        if (buttons.size() == 1) {
            View button = createButton(this.buttons.get(0), context);
            // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the last four values round the two bottom corners.
            setCornerDrawable(button, new float[]{0, 0, 0, 0, corners, corners, corners, corners});
            buttonArea.addView(button, new LinearLayout.LayoutParams(-1, -1));
        } else {
            // Zero width with equal weights shares the row evenly; with three buttons, each gets a
            // third of what remains after the two dividers.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
            lp.weight = 1;
            LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(Views.getDimen("stroke_width"), -1);
            for (int i = 0; i < this.buttons.size(); i++) {
                // A vertical divider goes before every button except the first, so n buttons get
                // n-1 dividers.
                if (i > 0) {
                    View vertical = new View(context);
                    vertical.setBackgroundColor(Views.getColor("divider"));
                    buttonArea.addView(vertical, lpLine);
                }
                View button = createButton(this.buttons.get(i), context);
                // The first button rounds only its bottom-left corner and the last only its
                // bottom-right; buttons in between stay square.
                if (i == 0) {
                    setCornerDrawable(button, new float[]{0, 0, 0, 0, 0, 0, corners, corners});
                } else if (i == this.buttons.size() - 1) {
                    setCornerDrawable(button, new float[]{0, 0, 0, 0, corners, corners, 0, 0});
                } else {
                    setCornerDrawable(button, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                }
                buttonArea.addView(button, lp);
            }

        }

        //init dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Existing window attributes are copied first, so only the width, height, margin and
        // gravity set below are overridden.
        Window win = getWindow();
        if (win != null && win.getAttributes() != null) {
            lp.copyFrom(win.getAttributes());
        }
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0f;
        lp.gravity = Gravity.CENTER;
        setContentView(root, lp);
        // The guard at the top of this method checks this cached root.
        this.contentView = root;
    }

    private TextView createButton(ConfirmDialogButton item, Context context) {
        TextView button = new TextView(context);
        button.setSingleLine();
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextSize(15);
        button.setGravity(17);
        button.setText(item.content);
        button.setTextColor(item.color);
        ViewStyle.setTypeface(button, Typeface.BOLD);
        // ConfirmDialogButton.onClick reads this tag back to find the dialog to dismiss.
        button.setTag(this);
        button.setOnClickListener(item);
        return button;
    }

    /**
     * Gives the button a StateListDrawable with two GradientDrawables of the given radii, one for
     * pressed and one for not pressed, both filled with the bg_white colour.
     */
    private void setCornerDrawable(View button, float[] corners) {
        int color1 = Views.getColor("bg_white");
        int color2 = Views.getColor("bg_white");
        int[] states = {android.R.attr.state_pressed};
        int[] states2 = {-android.R.attr.state_pressed};
        GradientDrawable sd = new GradientDrawable();
        sd.setCornerRadii(corners);
        sd.setColor(color2);
        GradientDrawable sd2 = new GradientDrawable();
        sd2.setCornerRadii(corners);
        sd2.setColor(color1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states, sd);
        stateListDrawable.addState(states2, sd2);
        Views.setBackground(button, stateListDrawable);
    }

    @Override
    public ConfirmDialog bind(View target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uis.show(ConfirmDialog.this);
            }
        });
        return this;
    }

    /**
     * Shadows android.widget.TextView inside this class, so every TextView created here is an
     * AppCompatTextView.
     */
    private static final class TextView extends AppCompatTextView {

        public TextView(Context context) {
            super(context);
        }

        public TextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }


}
