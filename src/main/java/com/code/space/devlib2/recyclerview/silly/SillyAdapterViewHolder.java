/*
 * View holder that routes clicks to the adapter's SillyHolder. Clicks on the item view go to
 * onItemClick, and clicks on other registered child views go to onChildViewClick along with the
 * per-view holder.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SillyAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected SillyHolder outHolder;
    protected SillyHolder viewHolder;

    public SillyAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // getAdapterPosition is the adapter position, which counts any header row.
            outHolder.onItemClick(itemView, getAdapterPosition());
        } else {
            outHolder.onChildViewClick(v, viewHolder, getAdapterPosition());
        }
    }
}
