/*
 * Holder for list-backed adapters. The generic setData casts the manager to
 * AdapterListDataManager, looks up the item at the position and passes it to the typed setData
 * that subclasses implement.
 */
package com.code.space.devlib2.recyclerview.silly;

import com.code.space.devlib2.recyclerview.datamanger.AdapterDataManager;
import com.code.space.devlib2.recyclerview.datamanger.AdapterListDataManager;

public abstract class ListSillyHolder<E> extends SillyHolder {
    @Override
    public void setData(int position, AdapterDataManager manager, SillyHolder holder) {
        // getItem returns null for a position outside the list, so the typed setData can receive a
        // null item.
        AdapterListDataManager<E> listDataManager = (AdapterListDataManager<E>) manager;
        setData(position, listDataManager.getItem(position), listDataManager, holder);
    }

    protected abstract void setData(int position, E data, AdapterListDataManager<E> manager, SillyHolder holder);

}
