/*
 * Holds a tab's fixed child index; subclasses override setChecked to show the check state.
 */
package com.code.space.devlib2.tabbar;

public class TabViewHolder {

    public final int position;

    public TabViewHolder(int position) {
        this.position = position;
    }

    public int position() {
        return position;
    }

    /**
     * 状态改变的时候会被调用
     */
    protected void setChecked(boolean check) {

    }

}
