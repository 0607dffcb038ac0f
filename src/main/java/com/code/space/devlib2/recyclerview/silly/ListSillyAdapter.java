/*
 * SillyAdapter backed by a new AdapterListDataManager. getManager returns it with its element type
 * for adding and changing items.
 */
package com.code.space.devlib2.recyclerview.silly;

import com.code.space.devlib2.recyclerview.datamanger.AdapterListDataManager;

public class ListSillyAdapter<E> extends SillyAdapter {

    public ListSillyAdapter(SillyHolder holder) {
        super(new AdapterListDataManager<E>(), holder);
    }

    public AdapterListDataManager<E> getManager() {
        return (AdapterListDataManager<E>) dataManager;
    }

}
