/*
 * A compound input field made of a right-aligned single-line EditText and a TextView placed over
 * its right edge that acts as a hint. The constructor reads the styleable attributes into fields.
 * initView applies them to both child views and builds their layout params, and only then are the
 * two views added, so initView must run first. A text watcher keeps the text field in step with
 * the edit box and hides the hint while the box has text. Tapping the hint focuses the edit box
 * and toggles the soft keyboard.
 */
package com.fendania.app.rrs.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.space.reslib.view.ViewStyle;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.utils.Common;

public class CustomEditLayout extends RelativeLayout {
    private EditText editText;
    private TextView textView;
    private RelativeLayout.LayoutParams editParams;
    private RelativeLayout.LayoutParams textParams;
    /**
     * Right margin of the hint in dp, converted to pixels in initView.
     */
    private int magin = 5;
    private String hint = "";

    private int textColorHint;
    /**
     * Mirror of the edit box's contents, updated by setText and by the text watcher after every
     * edit.
     */
    private String text;
    private int textColor;
    /**
     * Holds the number last passed to a setter; from XML it is the attribute size converted by
     * px2dip.
     */
    private float textSize;
    private int maxLength;

    public CustomEditLayout(Context context) {
        this(context, null);
    }

    public CustomEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context);
        editText.setGravity(Gravity.RIGHT);
        editText.setSingleLine();
        textView = new TextView(context);
        /**
         * 获取属性数组
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditLayout);

        // The numeric indices address entries of the CustomEditLayout styleable array; missing
        // attributes fall back to the given defaults, such as a maximum length of 100 and typeface
        // choice 2.
        hint = typedArray.getString(1);
        textColorHint = typedArray.getColor(5, Color.parseColor("#ffDDDDDD"));
        text = typedArray.getString(3);
        // The pixel size is turned into a dp count, e.g. 45 px at density 3 gives 15, which
        // initView then passes to setTextSize(float) as scaled pixels.
        textSize = px2dip(context, typedArray.getDimensionPixelSize(6, 15));
        textColor = typedArray.getColor(4, Color.parseColor("#ff888888"));
        maxLength = typedArray.getInteger(2, 100);

        int typeface = typedArray.getInt(0, 2);
        // Attribute values 1 and 2 map to ViewStyle styles 2 and 1, 3 maps to 3, and any other
        // value leaves the default typeface; both views always get the same style.
        switch (typeface) {
            case 1:
                ViewStyle.setTypeface(editText, 2);
                ViewStyle.setTypeface(textView, 2);
                break;
            case 2:
                ViewStyle.setTypeface(editText, 1);
                ViewStyle.setTypeface(textView, 1);
                break;
            case 3:
                ViewStyle.setTypeface(editText, 3);
                ViewStyle.setTypeface(textView, 3);
                break;
        }
        typedArray.recycle();

        initView(context);

        addView(editText, editParams);
        addView(textView, textParams);

    }

    private void initView(Context context) {
        // Limits typed or pasted input to maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setBackground(null);
        textView.setText(hint);
        textView.setTextSize(textSize);
        textView.setTextColor(textColorHint);

        editText.setText(text);
        editText.setTextSize(textSize);
        editText.setTextColor(textColor);

        // The hint starts hidden when the XML already supplies text.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        }

        textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Passing -1, the value of RelativeLayout.TRUE, turns the rule on; both views hug the
        // right edge and the hint is also centered vertically.
        editParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        textParams.setMargins(0, 0, Common.dip2px(context, magin), 0);

        textView.setOnClickListener(v -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps text current so getText reflects user edits, not only setText calls.
                text = s.toString();
                // Also runs after setText, so the hint follows programmatic changes too, and
                // setting an empty string shows it again.
                if (TextUtils.isEmpty(s)) {
                    textView.setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                }
            }
        });
    }


    /**
     * 提示文字
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
        textView.setText(hint);
    }

    /**
     * 提示文字的颜色
     *
     * @param textColorHint
     */
    public void setTextColorHint(int textColorHint) {
        this.textColorHint = textColorHint;
        textView.setTextColor(textColorHint);
    }

    /**
     * 显示一行
     */
    public void setMaxlins() {
        editText.setMaxLines(1);
        editText.setSingleLine(true);
    }

    /**
     * 文字
     *
     * @param s
     */
    public void setText(String s) {
        this.text = s;
        editText.setText(s);
    }

    public void setTextColor(int color) {
        textColor = color;
        editText.setTextColor(color);
    }

    public void setTextSize(float size) {
        this.textSize = size;
        editText.setTextSize(size);
        textView.setTextSize(size);
    }

    /**
     * Unlike the unit, which only the views receive, the stored textSize is the raw number, so
     * getTextSize returns it in whatever unit was given.
     */
    public void setTextSize(int unit, float size) {
        this.textSize = size;
        editText.setTextSize(unit, size);
        textView.setTextSize(unit, size);
    }

    /**
     * 请求获得焦点
     */
    public void requestEditFocus(Context mContext) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public String getHint() {
        return hint;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Null text, for example from a missing XML attribute, reads as an empty string.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    private int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest whole dp.
        return (int) (dpValue / scale + 0.5f);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setEditTextNoEnter(boolean noEnter) {
        // Returning true consumes editor actions whose key event is Enter, and other actions pass
        // through; passing false installs nothing and leaves any earlier listener in place.
        if (noEnter)
            editText.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }
}
