/*
 * Adapts a position-addressed store to ListIterator. Subclasses supply the size, and read, replace
 * and remove values by position; the shared cursor field walks those positions. Adding is not
 * supported, so a traversal can only read, replace or delete existing slots.
 */
package com.code.space.androidlib.collection;

import com.code.space.androidlib.debug.Ex;

import java.util.ListIterator;

public abstract class AbstractSparseArrayIterator<E> implements ListIterator<E> {

    /**
     * Cursor sits between elements: the next element is at index and the previous one at index -
     * 1.
     */
    protected int index = 0;

    @Override
    public boolean hasNext() {
        return index < arraySize();
    }

    @Override
    public E next() {
        return valueAt(index++);
    }


    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public E previous() {
        if (index > 0) {
            index--;
            return valueAt(index);
        }
        return null;
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        // Stepping the cursor back before removing keeps it pointing at the element that followed
        // the removed one.
        if (index > 0) {
            index--;
            removeValue(index);
        }
    }

    @Override
    public void set(E e) {
        if (index > 0) {
            changeValue(index - 1, e);
        }
    }

    @Override
    public void add(E e) {
        Ex.throwE("Not support add value in sparse array");
    }

    protected abstract int arraySize();

    protected abstract void changeValue(int index, E value);

    protected abstract void removeValue(int index);

    protected abstract E valueAt(int index);
}
