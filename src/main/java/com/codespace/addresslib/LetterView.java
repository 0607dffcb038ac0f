/*
 * Turns a vertical touch position into one of 28 equal cells and draws each label centred in its
 * cell. onDraw and onTouchEvent divide the laid-out height by the same count, so a label and its
 * touch area line up. touchedIndex is the state they share: onTouchEvent sets it and calls
 * invalidate, and onDraw reads it for the background and the label colour.
 */
package com.codespace.addresslib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：从上到下是回到顶部的箭头、A 到 Z 和 "#"。
 * 手指按下或滑动到某一格时通知监听器（箭头调用 clickArrow，字母调用 clickCharacter），
 * 同一格只通知一次；按住时高亮当前格。
 */
public class LetterView extends View {

    private static final String ARROW = "↑";
    /**
     * report() relies on the arrow being index 0; indices 1 to 26 are the letters and 27 is "#".
     */
    private static final String[] CHARACTERS = {ARROW,
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int TOUCHED_COLOR = 0xFF3A8EE6;
    private static final int TOUCHED_BACKGROUND = 0x22000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharacterClickListener characterListener;
    /**
     * 当前按住的格，-1 表示没有按住
     */
    private int touchedIndex = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setCharacterListener(CharacterClickListener characterListener) {
        this.characterListener = characterListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int width = (int) paint.measureText("W") + padding * 2 + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One line height per label: a 16 px line and no padding ask for 16 × 28 = 448 px, which
        // resolveSize may then cut to the parent's limit.
        int height = (int) ((fm.descent - fm.ascent) * CHARACTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) CHARACTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchedIndex >= 0) {
            canvas.drawColor(TOUCHED_BACKGROUND);
        }
        float cell = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < CHARACTERS.length; i++) {
            float centerY = getPaddingTop() + cell * i + cell / 2;
            paint.setColor(i == touchedIndex ? TOUCHED_COLOR : NORMAL_COLOR);
            // ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline until the middle of the glyph sits on centerY.
            canvas.drawText(CHARACTERS[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: 560 px of content height gives 20 px cells, and y = 45 gives index 2,
                // which is "B". A finger dragged past either end is clamped to the arrow or to
                // "#".
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(index, CHARACTERS.length - 1));
                // A slide inside one cell sends many MOVE events, so each cell redraws and
                // notifies only once until the finger enters another cell.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    report(index);
                }
                // Returning true for DOWN is what lets the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Going back to -1 clears the highlight and lets the next press on the same cell
                // notify again.
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(int index) {
        if (characterListener == null) {
            return;
        }
        if (index == 0) {
            characterListener.clickArrow();
        } else {
            characterListener.clickCharacter(CHARACTERS[index]);
        }
    }

    public interface CharacterClickListener {
        /**
         * @param character "A" 到 "Z" 或 "#"
         */
        void clickCharacter(String character);

        /**
         * 点击了顶部箭头：回到列表顶部
         */
        void clickArrow();
    }
}
