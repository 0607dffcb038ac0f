/*
 * Binds the position-based iterator to an Android SparseArray. Iteration walks values by position,
 * which is ascending key order, and set or remove act on the array itself.
 */
package com.code.space.androidlib.collection;

import android.util.SparseArray;

public class SparseArrayIterator<E> extends AbstractSparseArrayIterator<E> {

    private final SparseArray<E> array;

    public SparseArrayIterator(SparseArray<E> array) {
        this.array = array;
    }

    @Override
    protected E valueAt(int index) {
        return this.array.valueAt(index);
    }

    @Override
    protected int arraySize() {
        return array.size();
    }

    @Override
    protected void changeValue(int index, E value) {
        array.setValueAt(index, value);
    }

    @Override
    protected void removeValue(int index) {
        array.removeAt(index);
    }
}
