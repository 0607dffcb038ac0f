/*
 * Stores a checked flag and calls the onCheckStatusChanged hook only when setChecked actually
 * flips it, so toggle always fires the hook. invokeInitStatusChange fires the hook once,
 * unconditionally, to apply the starting state.
 */
package com.code.space.devlib2.utilities;

import android.widget.Checkable;

public class CheckableImpl implements Checkable {

    private boolean isChecked;

    public CheckableImpl() {

    }

    public CheckableImpl(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        if(isChecked != this.isChecked) {
            this.isChecked = isChecked;
            onCheckStatusChanged(this);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    protected void onCheckStatusChanged(Checkable self) {

    }

    public void invokeInitStatusChange() {
        onCheckStatusChanged(this);
    }

}
