/*
 * Generic RecyclerView adapter whose item views are described by a SillyHolder filling a shared
 * SillyProvider. onCreateViewHolder gives the provider the parent, lets the holder set the content
 * view, per-view holder, size and click targets, copies them into a new SillyAdapterViewHolder,
 * then resets the provider. Binding passes the position and data manager to the per-view holder.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.code.space.devlib2.recyclerview.datamanger.AdapterDataManager;

/**
 * 通用适配器,条目视图由SillyHolder通过SillyProvider创建
 */

public class SillyAdapter extends RecyclerView.Adapter<SillyAdapterViewHolder> {

    public final AdapterDataManager dataManager;
    public final SillyHolder sillyHolder;

    protected final SillyProvider provider = new SillyProvider();

    public SillyAdapter(AdapterDataManager dataManager, SillyHolder sillyHolder) {
        this.dataManager = dataManager;
        // Registers this adapter with the manager so the manager's change methods notify it.
        this.dataManager.setAdapter(this);
        this.sillyHolder = sillyHolder;
    }

    @Override
    public SillyAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        provider.itemViewGroup = parent;
        sillyHolder.createHolder(provider);
        if (provider.layoutParams != null) {
            provider.contentView.setLayoutParams(provider.layoutParams);
        }
        SillyAdapterViewHolder viewHolder = new SillyAdapterViewHolder(provider.contentView);
        viewHolder.viewHolder = provider.viewHolder;
        viewHolder.outHolder = sillyHolder;
        if (provider.clickable)
            viewHolder.itemView.setOnClickListener(viewHolder);
        provider.setChildListener(viewHolder);
        // The provider is shared across calls, so its state is cleared after each view is built.
        provider.reset();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SillyAdapterViewHolder holder, int position) {
        // A view holder without a per-view holder, such as a header row, is left unbound.
        if (holder.viewHolder != null)
            holder.viewHolder.setData(position, dataManager, holder.outHolder);
    }

    @Override
    public int getItemCount() {
        return dataManager == null ? 0 : dataManager.size();
    }
}
