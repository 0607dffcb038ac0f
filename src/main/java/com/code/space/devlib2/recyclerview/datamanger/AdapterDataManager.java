/*
 * Contract an adapter uses to reach its data: binding the adapter, looking up an item and reading
 * the size.
 */
package com.code.space.devlib2.recyclerview.datamanger;

import android.support.v7.widget.RecyclerView;

/**
 * 数据操作管理
 */
public interface AdapterDataManager {

    void setAdapter(RecyclerView.Adapter adapter);

    Object getItem(int position);

    int size();

}
