/*
 * Lays out tab views side by side in equal-width slots and keeps one of them checked. Subclasses
 * add each tab with setTabView, which tags the view with its holder and routes its clicks to
 * onClick. onClick moves the check mark through setChecked and then notifies the listener.
 * lastCheckedPosition is the state shared by clicks, setChecked and setInitCheckState. Every
 * holder position is used as a child index, so a holder's position must match the order in which
 * its view was added.
 */
package com.code.space.devlib2.tabbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.androidlib.toolbox.callback.CallInt;

@ProguardKeep
public class AbstractTabBars<H extends TabViewHolder> extends FrameLayout implements View.OnClickListener {

    /**
     * -1 means nothing is checked yet; setChecked skips unchecking the previous tab while it is
     * negative.
     */
    protected int lastCheckedPosition = -1;
    protected TabBarItemClickListener listener;

    public AbstractTabBars(Context context) {
        super(context);
        init(context);
    }

    public AbstractTabBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbstractTabBars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbstractTabBars(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Empty hook called from every constructor; an override runs before the subclass's own field
     * initializers.
     */
    protected void init(Context context) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets exactly width divided by child count, and the full height. Integer
        // division drops the remainder: 1000 px over 3 tabs gives 333 px each, leaving one pixel
        // empty at the right.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childrenCount = getChildCount();
        if(childrenCount > 0) {
            int childWidth = width / childrenCount;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(getChildCount() == 0) {
            return;
        }
        int height = bottom - top;
        int right1 = right - left;
        // Same split as onMeasure, starting at 0; rightT accumulates, so slot i spans i*tabWidth
        // to (i+1)*tabWidth.
        int tabWidth = right1 / getChildCount();
        int rightT = 0;
        int leftT = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rightT += tabWidth;
            child.layout(leftT, 0, rightT, height);
            leftT = rightT;
        }
    }

    /**
     * onClick, setCheckedState and getViewHolder read the holder back from the tag, so every tab
     * must be added through here.
     */
    protected void setTabView(View tabView, H tabViewHolder) {
        addView(tabView);
        tabView.setOnClickListener(this);
        tabView.setTag(tabViewHolder);
    }

    @Override
    public void onClick(View view) {
        H viewHolder = (H) view.getTag();
        int position = viewHolder.position();
        // Clicking the already checked tab neither changes state nor calls the listener.
        if(position == lastCheckedPosition) {
            return;
        }
        setChecked(position);
        //当选择状态发生改变的时候才执行回调
        invokeListener(viewHolder);
    }

    protected void invokeListener(H tabViewHolder) {
        if(listener != null) {
            listener.onTabItemClick(tabViewHolder);
        }
    }

    /* -------------------- 选择 -----------------------------*/

    /**
     * 初始化选择状态,不执行回调
     */
    public void setInitCheckState(int checkPosition) {
        // A position outside 0..count-1 leaves every tab unchecked and lastCheckedPosition
        // unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            if(i == checkPosition) {
                setCheckedState(getChildAt(i));
                lastCheckedPosition = checkPosition;
            } else {
                setUnCheckedState(getChildAt(i));
            }
        }
    }

    /**
     * 选中某个位置
     */
    public void setChecked(int checkPosition) {
        // Checks the new tab before unchecking the previous one. checkPosition must be a valid
        // child index, because getChildAt is used without a range check.
        setCheckedState(getChildAt(checkPosition));
        if(lastCheckedPosition >= 0 && lastCheckedPosition != checkPosition) {
            setUnCheckedState(getChildAt(lastCheckedPosition));
        }
        lastCheckedPosition = checkPosition;
    }

    /**
     * 返回当前被选中的位置
     */
    public int getChecked() {
        return lastCheckedPosition;
    }

    protected void setCheckedState(View view) {
        H viewHolder = (H) view.getTag();
        viewHolder.setChecked(true);
    }

    protected void setUnCheckedState(View view) {
        H viewHolder = (H) view.getTag();
        viewHolder.setChecked(false);
    }

    public H getViewHolder(int position) {
        return (H)getChildAt(position).getTag();
    }
    /* -------------------- 监听器设置 -----------------------------*/

    public void setOnTabPositionClickListener(final CallInt callback) {
        // Wraps the int callback in a listener that passes the holder's position. It replaces any
        // earlier listener, since both setters share the single listener field.
        setTabBarItemClickListener(new TabBarItemClickListener() {
            @Override
            public void onTabItemClick(TabViewHolder tabViewHolder) {
                callback.acceptInt(tabViewHolder.position);
            }
        });
    }

    public void setTabBarItemClickListener(TabBarItemClickListener onTabClickListener) {
        this.listener = onTabClickListener;
    }

}
