/*
 * Draws a list of strings as a vertical wheel whose scroll position wheelY decides which item is
 * in the middle row. Dragging moves wheelY directly; on release an OverScroller runs either a
 * fling or a short snap, and computeScroll advances it frame by frame, starting a snap when a
 * fling ends and calling settle when a snap ends. settle aligns wheelY to an index, stores it as
 * selectedIndex and notifies the listener; flings, snaps, taps, setItems and setSeletion all end
 * there.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker of text items. The selected item sits in the middle row between two
 * lines, with {@link #setOffset(int) offset} rows visible above and below it. Dragging or flinging
 * scrolls the wheel, which always comes to rest on an item; tapping a row scrolls that row to the
 * middle. When the wheel comes to rest after a touch, on {@link #setItems(List)} or on
 * {@link #setSeletion(int)}, the listener receives the selected index and item.
 */
public class WheelView extends View {
    public static final int OFF_SET_DEFAULT = 1;

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Snap animation length in milliseconds, passed to OverScroller.startScroll.
     */
    private static final int SNAP_DURATION = 200;

    private final List<String> items = new ArrayList<>();
    private int offset = OFF_SET_DEFAULT;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 40dp, e.g. 120 px at density 3.0; every resting position of wheelY is a multiple of it.
     */
    private final int itemHeight;
    private final int textPadding;

    /**
     * Scroll position in pixels: item i is in the middle row when it equals i * itemHeight.
     */
    private float wheelY;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastY;
    /**
     * flinging and snapping tell computeScroll which animation is running, so it knows what to do
     * when the scroller finishes.
     */
    private boolean dragging;
    private boolean flinging;
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(LINE_COLOR);
        // dp(1) / 2 is integer division, so at density 1.5 it is 1 / 2 = 0 and the max keeps the
        // line at 1 px.
        linePaint.setStrokeWidth(Math.max(1, dp(1) / 2));
        itemHeight = dp(40);
        textPadding = dp(16);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private int dp(float value) {
        // Truncates, e.g. 1dp at density 2.75 is 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the items and reports the selected one. The selected index is kept when it is still
     * in range, otherwise it moves to the last item.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // With an empty list size - 1 is -1 and the outer max gives 0; e.g. index 5 with a new
        // list of 3 becomes 2.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        // Stops any running fling or snap first, so computeScroll cannot later settle on a row
        // from the old list.
        stopScroll();
        settle(selectedIndex);
        // The measured width depends on the widest item text.
        requestLayout();
        invalidate();
    }

    public void removeAll() {
        items.clear();
        selectedIndex = 0;
        stopScroll();
        // Unlike setItems, no listener call happens here.
        wheelY = 0;
        invalidate();
    }

    /**
     * @param offset rows shown above and below the selected row
     */
    public void setOffset(int offset) {
        // Negative values become 0, a one-row wheel; the measured height changes, hence
        // requestLayout.
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at position (kept within the items) and reports it to the listener.
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        stopScroll();
        settle(Math.max(0, Math.min(position, items.size() - 1)));
    }

    public String getSelectedItem() {
        // selectedIndex is in range here because every path that changes items or the index clamps
        // it.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void refreshView() {
        requestLayout();
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, textPaint.measureText(item));
        }
        // Widest item text plus 16dp on each side plus padding.
        int width = (int) textWidth + textPadding * 2 + getPaddingLeft() + getPaddingRight();
        // Offset rows above and below plus the middle row: offset 1 with 120 px rows gives 360 px
        // plus padding.
        int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so ascent -40 and descent 10 shift the baseline down 15 px,
        // centering the text on the row.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Draws only rows that can be visible plus one spare on each side: wheelY 480, centerY
        // 180, rows 120 px gives first floor(2.5) - 1 = 1 and last ceil(5.5) + 1 = 7, capped at
        // the last item.
        int first = Math.max(0, (int) Math.floor((wheelY - centerY) / itemHeight) - 1);
        int last = Math.min(items.size() - 1, (int) Math.ceil((wheelY + centerY) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Item wheelY / itemHeight lands exactly on centerY.
            float y = centerY + i * itemHeight - wheelY;
            // Only the item within half a row of center is dark, so the highlight moves while
            // scrolling.
            boolean inMiddle = Math.abs(y - centerY) < half;
            textPaint.setColor(inMiddle ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawText(items.get(i), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            // Disabled or empty wheels use View's default handling, so no drag or fling starts on
            // an empty list.
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any fling or snap without settling, so the wheel stays where the finger
                // caught it.
                stopScroll();
                downY = lastY = event.getY();
                dragging = false;
                // the wheel owns vertical drags that start on it
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within touch slop is not applied, and since lastY updates on every
                // move, the first drag step counts only from the previous event.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up raises wheelY and brings later items to the middle;
                    // clamp stops at the ends without overscroll.
                    wheelY = clamp(wheelY + lastY - event.getY());
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum; the velocity is negated
                    // below because an upward swipe is negative but must raise wheelY.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        flinging = true;
                        scroller.fling(0, (int) wheelY, 0, (int) -velocity, 0, 0, 0, maxWheelY());
                        postInvalidateOnAnimation();
                    } else {
                        // A slow release snaps to the nearest row: wheelY 170 with 120 px rows
                        // rounds 1.42 to row 1.
                        snapTo(Math.round(wheelY / itemHeight));
                    }
                } else {
                    // a tap moves the tapped row to the middle
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Nearest row to the touch: wheelY 240, centerY 180 and a tap at y 300 give
                    // round(360 / 120) = 3; snapTo clamps rows outside the list.
                    int row = Math.round((wheelY + event.getY() - centerY) / itemHeight);
                    snapTo(row);
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to the nearest row rather than stopping between
                // items.
                snapTo(Math.round(wheelY / itemHeight));
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            wheelY = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            snapTo(Math.round(wheelY / itemHeight));
        } else if (snapping) {
            snapping = false;
            settle(Math.round(wheelY / itemHeight));
        }
    }

    private void snapTo(int index) {
        index = Math.max(0, Math.min(index, items.size() - 1));
        int target = index * itemHeight;
        // Already aligned, so it settles at once, which also reports the selection again when the
        // middle row is tapped.
        if ((int) wheelY == target) {
            settle(index);
            return;
        }
        snapping = true;
        // From wheelY 170 to row 1 at 120 px this scrolls by -50 over 200 ms.
        scroller.startScroll(0, (int) wheelY, 0, target - (int) wheelY, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Rests the wheel on index and reports it.
     */
    private void settle(int index) {
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        wheelY = selectedIndex * itemHeight;
        invalidate();
        if (onWheelViewListener != null && !items.isEmpty()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void stopScroll() {
        // Clearing both flags keeps computeScroll from snapping or settling for the aborted
        // animation.
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
    }

    private int maxWheelY() {
        // The last item's position; max gives 0 for zero or one item.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private float clamp(float y) {
        return Math.max(0, Math.min(y, maxWheelY()));
    }

    private void recycleVelocityTracker() {
        // onTouchEvent obtains a new tracker on the next event that finds this null.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex index of the selected item
         * @param item          the selected item's text
         */
        void onSelected(int selectedIndex, String item);
    }
}
