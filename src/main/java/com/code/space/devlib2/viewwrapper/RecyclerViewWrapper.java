/*
 * Fluent setup for a RecyclerView's layout manager, item decorations and adapter, plus positioned
 * scrolling that relies on a linear layout manager.
 */
package com.code.space.devlib2.viewwrapper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewWrapper extends ViewWrapper<RecyclerView> {
    public RecyclerViewWrapper setLayoutManager(RecyclerView.LayoutManager manager) {
        mView.setLayoutManager(manager);
        return this;
    }

    public RecyclerViewWrapper linear() {
        mView.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        return this;
    }

    /**
     * Adds rather than replaces, so each call stacks another decoration.
     */
    public RecyclerViewWrapper setDecoration(RecyclerView.ItemDecoration decorRe) {
        mView.addItemDecoration(decorRe);
        return this;
    }

    public RecyclerViewWrapper setAdapter(RecyclerView.Adapter adapter) {
        mView.setAdapter(adapter);
        return this;
    }

    /**
     * Casts the current layout manager, so linear() or a LinearLayoutManager (or subclass) must be
     * set first; offset 0 aligns the item with the start edge.
     */
    public RecyclerViewWrapper scrollTo(int index) {
        ((LinearLayoutManager) mView.getLayoutManager()).scrollToPositionWithOffset(index,0);
        return this;
    }

    /**
     * Unchecked cast: a wrong M surfaces as a ClassCastException where the caller assigns the
     * result.
     */
    public <M extends RecyclerView.LayoutManager> M getLayoutManager() {
        return (M) mView.getLayoutManager();
    }
}
