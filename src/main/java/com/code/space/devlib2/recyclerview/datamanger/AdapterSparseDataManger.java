/*
 * Backs an adapter with a SparseArray and exposes items by index order rather than by key. size
 * treats an unset array as empty.
 */
package com.code.space.devlib2.recyclerview.datamanger;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

/**
 * 基于稀疏数组的数据管理
 */

public class AdapterSparseDataManger<E> implements AdapterTypedDataManager<E> {

    private RecyclerView.Adapter adapter;

    private SparseArray<E> array;

    public AdapterSparseDataManger() {
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public E getItem(int position) {
        // valueAt takes an index from 0 to size()-1, not a key.
        return array.valueAt(position);
    }

    @Override
    public int size() {
        return array != null ? array.size() : 0;
    }

}
