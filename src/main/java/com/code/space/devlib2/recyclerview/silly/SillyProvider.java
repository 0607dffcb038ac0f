/*
 * Collects what a SillyHolder chooses while creating an item view: the content view, its per-view
 * holder, size overrides and the views that take clicks. SillyAdapter sets itemViewGroup before
 * calling createHolder, reads the fields back, then calls reset, so one instance serves every view
 * the adapter creates. Inflating depends on that order because it needs itemViewGroup.
 * findViewById and setClickable by id also need a content view set earlier in the same
 * createHolder call.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.toolbox.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 *提供器,使用直接在createHolder中,只叫修改provider对象,关于刷新时,只建议刷新到TextView的text值.
 *<p>
 *
 *  <p>
 *   provider.setContentView(contentView);
 *   provider.setViewHolder(holder);
 */

public class SillyProvider {

    /**
     * When true, the adapter makes the view holder the item view's click listener. reset restores
     * true.
     */
    boolean clickable = true;

    /**
     * Null unless setWidth or setHeight is called. The adapter applies it to the content view only
     * when it is set.
     */
    RecyclerView.LayoutParams layoutParams;

    // 构建的值
    View contentView;
    SillyHolder viewHolder;
    /**
     * Child views collected by setClickable(View). The adapter's view holder becomes their click
     * listener.
     */
    List<View> requestClickViews = new ArrayList<>();

    ViewGroup itemViewGroup;

    int viewType;

    public ViewGroup getViewGroup() {
        return itemViewGroup;
    }

    public int getViewType() {
        return viewType;
    }

    public SillyProvider setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public SillyProvider setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public SillyProvider setContentView(@LayoutRes int layoutId) {
        // Inflating against the parent with attachToRoot false gives the view layout params from
        // that parent without adding it.
        this.contentView = LayoutInflater.from(itemViewGroup.getContext()).inflate(layoutId, itemViewGroup, false);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public SillyHolder getViewHolder() {
        return viewHolder;
    }

    public SillyProvider setViewHolder(SillyHolder holder) {
        this.viewHolder = holder;
        return this;
    }

    /**
     * 设置视图,及对应的holder
     *
     * @param view
     * @param holder
     * @return
     */
    public SillyProvider setViewAndHolder(View view, SillyHolder holder) {
        this.viewHolder = holder;
        this.contentView = view;
        return this;
    }

    /**
     * 设置子View的点击事件
     * @param childView
     * @return
     */
    public SillyProvider setClickable(View childView) {
        requestClickViews.add(childView);
        return this;
    }

    public SillyProvider setClickable(@IdRes int childId) {
        // The id is looked up in the current content view, so a content view must be set first.
        setClickable(findViewById(childId));
        return this;
    }

    void setChildListener(View.OnClickListener l) {
        if (requestClickViews.size() > 0) {
            for (View view : requestClickViews) {
                view.setOnClickListener(l);
            }
        }
    }

    /**
     * Restores defaults after each view is built, so settings from one createHolder call do not
     * carry into the next.
     */
    void reset() {
        contentView = null;
        viewHolder = null;
        itemViewGroup = null;
        viewType = 0;
        clickable = true;
        requestClickViews.clear();
        layoutParams = null;
    }

    //---------------------------------一些视图获取方法---------------------------------

    public Context getContext() {
        return itemViewGroup.getContext();
    }

    public View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(itemViewGroup.getContext()).inflate(layoutId, itemViewGroup, false);
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return contentView.findViewById(id);
    }

    public SillyProvider setWidth(int width, ValueType pxOfDp) {
        // Starts at WRAP_CONTENT in both directions, so setting only the width leaves the height
        // wrapping.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = pxOfDp.trans(width);
        return this;
    }

    public SillyProvider setHeight(int height, ValueType pxOfDp) {
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = pxOfDp.trans(height);
        return this;
    }



}
