/*
 * Static view and resource helpers: resources looked up by id or by name, unit conversions between
 * dp, sp and pixels, layout inflation, hit-testing of touch points against views, text sizing,
 * rounded backgrounds, bitmap capture and reflective access to click listeners. Resource access
 * goes through Contexts.getContext(), and version-dependent calls choose the platform method by
 * SDK level. The location helpers share one cached two-element array, so an array returned by one
 * of them may be overwritten by the next location call in this class.
 */
package com.code.space.androidlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.toolbox.ValueType;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class Views {

    public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * A measure spec with size 0 and mode UNSPECIFIED, letting a view take whatever size it wants.
     */
    public static final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Reused buffer for view coordinates; the SoftReference lets it be collected under memory
     * pressure, after which the next call allocates a fresh array.
     */
    private static SoftReference<int[]> softLoc;

    public static Resources getResources() {
        return Contexts.getContext().getResources();
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String getString(String mName) {
        int id = getIdentifier("string", mName);
        // getIdentifier reports a missing name through Ex.throwE; if that returns, id is 0 and an
        // empty string comes back.
        if (id != 0) {
            return getString(id);
        }
        return "";
    }

    public static int getDimen(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getDimen(String mName) {
        int id = getIdentifier("dimen", mName);
        if (id != 0) {
            return getDimen(id);
        }
        return 0;
    }

    public static int getColor(@ColorRes int id) {
        // From API 23 the color is read through the theme-taking overload with a null theme; older
        // levels use the single-argument form.
        if (Systems.checkAPI(23)) {
            return getResources().getColor(id, null);
        }
        return getResources().getColor(id);
    }

    public static int getIdentifier(String type, String mName) {
        int id = getResources().getIdentifier(mName, type, Contexts.getContext().getPackageName());
        // Resources.getIdentifier returns 0 when no resource of that type and name exists in the
        // app package.
        if (id == 0) {
            Ex.throwE("Do not found resource id mName: " + mName + " type: " + type);
        }
        return id;
    }

    public static int getColor(String mName) {
        int id = getIdentifier("color", mName);
        if (id != 0) {
            return getColor(id);
        }
        return 0;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        if (Systems.checkAPI(21)) {
            return getResources().getDrawable(id, null);
        }
        return getResources().getDrawable(id);
    }

    public static void setAlpha(float alpha, View view) {
        // Before Honeycomb View.setAlpha is unavailable, so a zero-length AlphaAnimation with
        // fillAfter holds the view at the given alpha.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static int setAlpah(int color, float alpha) {
        // Example: alpha 0.5 gives (int)127.5 = 127 = 0x7F, shifted to 0x7F000000; color
        // 0xFF112233 is masked to 0x112233; the sum is 0x7F112233. Alpha is expected in 0..1, and
        // the color's old alpha byte is discarded.
        int aarrggbb = (int) (alpha * 0xff);
        aarrggbb = (aarrggbb << 24);
        color = color & 0x00ffffff;
        return aarrggbb + color;
    }

    public static int sp2px(float spValue) {
        // The result is truncated, not rounded: 10 sp at scaledDensity 1.5 gives 15, and 11 sp
        // gives 16 from 16.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public static int px2sp(float pxValue) {
        // Adding 0.5 before truncation rounds to nearest: at scaledDensity 2.0, 30 px gives 15.5,
        // truncated to 15, and 31 px gives 16.
        return (int) (pxValue / getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    public static int dip2px(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public static int dip2px(int dip) {
        return dip2px(1.0f * dip);
    }

    public static int designPx2px(float px) {
        // Scales a size from a 750-px-wide design to a 360-dp-wide screen before converting to
        // pixels: 750 design px become 360 dp, and 100 become 48 dp.
        return dip2px(px * 360f / 750f);
    }

    public static <VIEW extends View> VIEW inflate(@LayoutRes int id, ViewGroup root) {
        // attach defaults to false, so root only supplies layout params for the inflated view.
        return (VIEW) inflate(id, root, false);
    }

    public static <VIEW extends View> VIEW inflate(@LayoutRes int id, ViewGroup root, boolean attach) {
        // root must be non-null because its context drives the inflation.
        return (VIEW) inflate(id, root.getContext(), root, attach);
    }

    public static <VIEW extends View> VIEW inflate(@LayoutRes int id, Context context) {
        return (VIEW) inflate(id, context, null, false);
    }

    public static <VIEW extends View> VIEW inflate(@LayoutRes int id, Context context, ViewGroup root, boolean attach) {
        // The cast is unchecked: a VIEW that does not match the layout's root type fails with
        // ClassCastException where the caller stores the result. When attach is true,
        // LayoutInflater returns root rather than the inflated view.
        return (VIEW) LayoutInflater.from(context).inflate(id, root, attach);
    }

    public static boolean isInView(float x, float y, View v) {
        return isInViewRange(x, y, v, 0);
    }

    public static boolean isInView(MotionEvent ev, View v) {
        return isInViewRange(ev, v, 0);
    }

    public static boolean isInViewRange(MotionEvent ev, View v, float similar) {
        return isInViewRange(ev, v, similar, similar, similar, similar);
    }

    public static boolean isInViewRange(float evX, float evY, View v, float similar) {
        return isInViewRange(evX, evY, v, similar, similar, similar, similar);
    }

    public static boolean isInViewRange(MotionEvent ev, View v, float left, float top, float right, float bottom) {
        // Raw screen coordinates are used because they are compared against getLocationOnScreen.
        return isInViewRange(ev.getRawX(), ev.getRawY(), v, left, top, right, bottom);
    }

    /**
     * left, top, right and bottom widen the view's screen rectangle by that many pixels on each
     * side; negative values shrink it.
     */
    public static boolean isInViewRange(float evX, float evY, View v, float left, float top, float right, float bottom) {
        if (v == null) {
            return false;
        }
        int[] location = ObjectUtil.get(softLoc);
        if (location == null) {
            location = new int[2];
            softLoc = new SoftReference<>(location);
        }
        v.getLocationOnScreen(location);
        // Example: a 100x50 view at screen (20, 40) with margin 5 accepts points strictly inside
        // (15, 35)-(125, 95).
        return isInRange(evX, evY, location[0] - left, location[1] - top, location[0] + v.getWidth() + right, location[1] + v.getHeight() + bottom);
    }

    public static int[] getLocationInWindow(View v) {
        int[] location = ObjectUtil.get(softLoc);
        if (location == null) {
            location = new int[2];
            softLoc = new SoftReference<>(location);
        }
        v.getLocationInWindow(location);
        return location;
    }

    public static int[] getLocationOnScreen(View v) {
        int[] location = ObjectUtil.get(softLoc);
        if (location == null) {
            location = new int[2];
            softLoc = new SoftReference<>(location);
        }
        v.getLocationOnScreen(location);
        return location;
    }

    public static boolean isInRange(MotionEvent ev, float left, float top, float right, float bottom) {
        return isInRange(ev, left, top, right, bottom, 0);
    }

    public static boolean isInRange(MotionEvent ev, float left, float top, float right, float bottom, float similar) {
        // getX and getY are relative to the view that received the event, unlike the raw
        // coordinates used by isInViewRange.
        return isInRange(ev.getX(), ev.getY(), left, top, right, bottom, similar);
    }

    public static boolean isInRange(float x, float y, float left, float top, float right, float bottom) {
        return isInRange(x, y, left, top, right, bottom, 0);
    }

    public static boolean isInRange(float x, float y, float left, float top, float right, float bottom, float similar) {
        // Comparisons are strict, so a point exactly on an edge is outside; similar enlarges every
        // side by the same amount.
        return x > left - similar && x < right + similar && y > top - similar && y < bottom + similar;
    }

    public static void setTextPtSize(TextView tv, float pt) {
        // The single-argument setTextSize interprets the value as sp, not points.
        tv.setTextSize(pt);
    }

    public static void setTextDipSize(TextView tv, float dip) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
    }

    public static void setTextPxSize(TextView tv, int px) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public static void setTextDimenSize(TextView tv, @DimenRes int dimen) {
        // getDimen already returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(dimen));
    }

    public static void setTextColorById(TextView view, @ColorRes int id) {
        view.setTextColor(getColor(id));
    }

    public static void setTextDesignSize(int sp750, TextView view) {
        // Integer division halves a 750-wide design size into sp and drops any remainder: 25 gives
        // 12.
        view.setTextSize(sp750 / 2);
    }

    /**
     * 获取状态栏高度
     */
    public static int getNotificationBarHeight(Context context) {
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension; 0 is returned when the platform does
        // not define it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from Jelly Bean on; earlier levels use setBackgroundDrawable.
        if (Systems.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setBackgroundColorById(@ColorRes int id, View view) {
        view.setBackgroundColor(getColor(id));
    }

    /**
     * 获取圆角背景
     *
     * @param bgColor     背景颜色
     * @param strokeColor 边框颜色
     * @param strokeW     边框宽度
     * @param round       圆角半径
     */
    public static GradientDrawable getCornerBg(Integer bgColor, Integer strokeColor, Integer strokeW, Integer round) {
        GradientDrawable drawable = new GradientDrawable();
        if (bgColor != null) {
            drawable.setColor(bgColor);
        }
        if (round != null) {
            drawable.setCornerRadius(round);
        }
        // A stroke is drawn only when both its width and color are given; either one alone is
        // ignored.
        if (strokeW != null && strokeColor != null) {
            drawable.setStroke(strokeW, strokeColor);
        }
        return drawable;
    }

    /**
     * 获取圆角背景
     *
     * @param bgColor      背景颜色
     * @param bgColorType  背景颜色类型
     * @param strokeColor  边框颜色
     * @param strokeCT     边框颜色类型
     * @param strokeW      边框宽度
     * @param strokeWT     边框宽度类型
     * @param round        圆角半径
     * @param roundT       圆角半径类型
     */
    public static GradientDrawable getCornerBg(int bgColor, ValueType bgColorType, int strokeColor, ValueType strokeCT,
                                               int strokeW, ValueType strokeWT, int round, ValueType roundT) {
        GradientDrawable drawable = new GradientDrawable();
        // Each value is passed through its ValueType's trans before use; a null type leaves that
        // property at the GradientDrawable default.
        if (bgColorType != null) {
            drawable.setColor(bgColorType.trans(bgColor));
        }
        if (roundT != null) {
            drawable.setCornerRadius(roundT.trans(round));
        }
        // The stroke needs both the width and color types; strokeWT converts the width and
        // strokeCT the color.
        if (strokeCT != null && strokeWT != null) {
            drawable.setStroke(strokeWT.trans(strokeW), strokeCT.trans(strokeColor));
        }
        return drawable;
    }

    /**
     * View转换为图片
     *
     * @param v 被转换的view
     * @return 图片
     */
    public static Bitmap view2Bitmap(View v) {
        if (v == null) {
            return null;
        }
        // Measuring with UNSPECIFIED specs and laying out at the origin gives the view its natural
        // size even if it was never attached.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // The drawing cache is copied because destroyDrawingCache releases the cached bitmap on
        // the next line; the copy is immutable ARGB_8888.
        final Bitmap bitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        v.destroyDrawingCache();
        return bitmap;
    }

    public static int setId(View view, int id) {
        // The id actually set is returned.
        if (Systems.checkAPI(17)) {
            view.setId(id);
        } else {
            view.setId(id);
        }
        return view.getId();
    }

    public static View.OnClickListener getOnClickListener(View view) {
        try {
            // From API 14 the listener sits in the private View.ListenerInfo object held in
            // mListenerInfo; earlier levels keep it directly in mOnClickListener. Both are read by
            // reflection.
            if (Systems.checkAPI(14)) {
                Field field = View.class.getDeclaredField("mListenerInfo");
                field.setAccessible(true);
                Object listenerInfo = field.get(view);
                Field onClick = Class.forName(View.class.getName() + "$ListenerInfo").getDeclaredField("mOnClickListener");
                onClick.setAccessible(true);
                return (View.OnClickListener) onClick.get(listenerInfo);
            } else {
                Field field = View.class.getDeclaredField("mOnClickListener");
                field.setAccessible(true);
                return (View.OnClickListener) field.get(view);
            }
        } catch (Exception e) {
            // Reflection failures go to Ex.throwE; null is returned if that call returns.
            Ex.throwE(e);
        }
        return null;
    }

    public static int getInt(@IntegerRes int id) {
        return getResources().getInteger(id);
    }

    public static void setTextAndMoveCursor(EditText view, @StringRes int id) {
        view.setText(id);
        // Placing the selection at the text length puts the cursor after the last character.
        view.setSelection(view.length());
    }

    public static void setTextAndMoveCursor(EditText view, String text) {
        view.setText(text);
        view.setSelection(view.length());
    }

    public static void layout(View view, int l, int t) {
        // Uses the measured size, so the view must have been measured first; the view is placed
        // with its top-left corner at (l, t).
        view.layout(l, t, view.getMeasuredWidth() + l, view.getMeasuredHeight() + t);
    }

    public static int makeMeasureSpec(int v, ValueType type) {
        // type.trans converts v before it becomes an EXACTLY spec, which fixes the child's size at
        // that value.
        return View.MeasureSpec.makeMeasureSpec(type.trans(v), View.MeasureSpec.EXACTLY);
    }
}
