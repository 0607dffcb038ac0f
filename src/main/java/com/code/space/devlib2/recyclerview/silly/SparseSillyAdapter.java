/*
 * SillyAdapter subtype that accepts any data manager and passes it and the holder straight to the
 * base class.
 */
package com.code.space.devlib2.recyclerview.silly;

import com.code.space.devlib2.recyclerview.datamanger.AdapterDataManager;

public class SparseSillyAdapter<E> extends SillyAdapter {

    public SparseSillyAdapter(AdapterDataManager dataManager, SillyHolder holder) {
        super(dataManager, holder);
    }

}
