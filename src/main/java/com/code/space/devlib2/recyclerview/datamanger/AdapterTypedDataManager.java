/*
 * Narrows getItem's return type to the element type E.
 */
package com.code.space.devlib2.recyclerview.datamanger;

public interface AdapterTypedDataManager<E> extends AdapterDataManager {

    @Override
    public E getItem(int position);
}
