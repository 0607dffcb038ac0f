/*
 * Adds one header row at adapter position 0 in front of a list of items. The header uses view type
 * 0 and items use view type 1.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.view.ViewGroup;

public class HeadSillyAdapter<E> extends ListSillyAdapter<E> {

    public HeadSillyAdapter(HeadSillyHolder<E> headSillyHolder) {
        super(headSillyHolder);
        // The manager's changes are data positions; the header row shifts them by one.
        getManager().setNotifyOffset(1);
    }

    @Override
    public SillyAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view comes from the holder's createHeadView and is given no per-view holder.
        if (viewType == 0) {
            return new SillyAdapterViewHolder(((HeadSillyHolder) sillyHolder).createHeadView(parent));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SillyAdapterViewHolder holder, int position) {
        // Position 0 is the header and is not bound. Item rows shift back by one, so adapter
        // position 3 binds data item 2.
        if (position > 0) {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return dataManager.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
