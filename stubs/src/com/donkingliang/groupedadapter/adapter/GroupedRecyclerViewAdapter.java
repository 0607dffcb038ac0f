/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), which no registry
 * serves: a working grouped list. The rows are, group after group, the group's header (if
 * hasHeader), its children and its footer (if hasFooter), each inflated from the layout the
 * subclass names and bound by its onBind...ViewHolder with the group and child positions.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER = 0;
    private static final int CHILD = 1;
    private static final int FOOTER = 2;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int groupPosition);

    public abstract int getFooterLayout(int groupPosition);

    public abstract int getChildLayout(int groupPosition);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += rowsOf(group);
        }
        return count;
    }

    /** The view type is the row's layout, so rows of different layouts are never recycled into each other. */
    @Override
    public int getItemViewType(int position) {
        int[] row = locate(position);
        switch (row[0]) {
            case HEADER: return getHeaderLayout(row[1]);
            case FOOTER: return getFooterLayout(row[1]);
            default: return getChildLayout(row[1]);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] row = locate(position);
        switch (row[0]) {
            case HEADER: onBindHeaderViewHolder(holder, row[1]); break;
            case FOOTER: onBindFooterViewHolder(holder, row[1]); break;
            default: onBindChildViewHolder(holder, row[1], row[2]);
        }
    }

    private int rowsOf(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {kind, group, child} of an adapter position. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int rows = rowsOf(group);
            if (position < rows) {
                if (hasHeader(group)) {
                    if (position == 0) return new int[]{HEADER, group, -1};
                    position--;
                }
                if (position < getChildrenCount(group)) return new int[]{CHILD, group, position};
                return new int[]{FOOTER, group, -1};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }
}
