/*
 * Base class for a tab bar item that is a checkable ViewGroup. Each constructor calls the
 * subclass's init hook after the ViewGroup constructor, and setChecked stores the flag and then
 * calls either setCheckedStatus or setCheckIdleStatus so the subclass can restyle itself.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.code.space.androidlib.annontation.ProguardKeep;

@ProguardKeep
public abstract class TabbarItemLayout extends ViewGroup implements Checkable {
    protected boolean checked;

    public TabbarItemLayout(Context context) {
        super(context);
        // init runs inside the superclass constructor, before a subclass's own field initializers,
        // so such fields are still unset inside init.
        init(context);
    }

    public TabbarItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabbarItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(21)
    public TabbarItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected abstract void init(Context context);

    /**
     * set count display, no-op by default
     */
    public void setCount(int count) {

    }

    /**
     * set dot display, no-op by default
     */
    public void showDot(boolean display) {

    }

    @Override
    public void setChecked(boolean checked) {
        // The flag is stored before the hook runs, so isChecked already reports the new state
        // inside it; hooks run even when the state is unchanged.
        this.checked = checked;
        if (checked) {
            setCheckedStatus();
        } else {
            setCheckIdleStatus();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so toggling also triggers the matching status hook.
        setChecked(!isChecked());
    }


    protected abstract void setCheckIdleStatus();

    protected abstract void setCheckedStatus();


}
