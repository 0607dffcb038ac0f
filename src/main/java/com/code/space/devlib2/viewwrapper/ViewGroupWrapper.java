/*
 * Exposes a ViewGroup's children as a List<View>, so size, lookup, iteration and insertion act
 * directly on the live children with no separate copy. addView, add(View) and addAll pass through
 * parentClear, which either rejects a view that already has a parent or detaches it first,
 * depending on the debug flag. add(int, View) and set insert without that check. Index reads
 * return null instead of throwing, and iteration reads the child count on every step.
 */
package com.code.space.devlib2.viewwrapper;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.debug.Debugs;
import com.code.space.androidlib.debug.Ex;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ViewGroupWrapper<VP extends ViewGroup>
        extends ViewWrapper<VP>
        implements List<View> {

    /*增加view*/

    public ViewGroupWrapper<VP> addView(View view) {
        if (parentClear(view)) mView.addView(view);
        return this;
    }

    public ViewGroupWrapper<VP> addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (parentClear(view)) mView.addView(view, layoutParams);
        return this;
    }

    public ViewGroupWrapper<VP> addView(View view, int index) {
        if (parentClear(view)) mView.addView(view, index);
        return this;
    }

    /**
     * With Debugs.isDebug() true, a view that has a parent raises IllegalStateException naming its
     * class and identity hash. Otherwise the view is removed from its parent, and if that removal
     * throws, false makes the caller skip the add without notice.
     */
    private boolean parentClear(View view) {
        if (view.getParent() != null) {
            if (Debugs.isDebug()) {
                throw new IllegalStateException("this view has parent " + view.getClass()
                        .getSimpleName() + ":" + System.identityHashCode(view));
            } else {
                try {
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * The generic return lets callers assign to a View subtype without a cast; a wrong type fails
     * at the caller.
     */
    public <V extends View> V getChildAt(int index) {
        if (index < 0) return null;
        if (index > mView.getChildCount()) return null;
        return (V) mView.getChildAt(index);
    }

    public ViewGroupWrapper<VP> removewViewAt(int index) {
        // Out-of-range indexes, negative or at or above the child count, leave the group
        // unchanged.
        if (index < 0) return this;
        if (index >= mView.getChildCount()) return this;
        mView.removeViewAt(index);
        return this;
    }

    @Override
    public int size() {
        return mView.getChildCount();
    }

    @Override
    public boolean isEmpty() {
        return mView.getChildCount() == 0;
    }

    @Override
    public boolean contains(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof View)) return false;

        // Membership is checked by the group's own indexOfChild; null and non-View objects are
        // simply absent.
        return mView.indexOfChild((View) obj) >= 0;
    }

    @Override
    public Iterator<View> iterator() {
        return new ViewGroupIterator(mView);
    }

    @NonNull
    @Override
    public View[] toArray() {
        View[] views = new View[mView.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = mView.getChildAt(i);
        }
        return views;
    }

    @NonNull
    @Override
    public <T> T[] toArray(T[] a) {
        // Grows a copy when a is too short, then fills every slot; slots past the children get null.
        if (a.length < mView.getChildCount()) a = Arrays.copyOf(a, mView.getChildCount());
        for (int i = 0; i < a.length; i++) {
            a[i] = (T) mView.getChildAt(i);
        }
        return a;
    }

    @Override
    public boolean add(View view) {
        // Reports true even when parentClear skipped the add.
        addView(view);
        return true;
    }

    @Override
    public boolean remove(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof View)) return false;
        // Only direct children are removed; this check lets a non-child report false.
        if (mView.indexOfChild((View) obj) < 0) return false;
        mView.removeView((View) obj);
        return true;
    }

    /**
     * 当collection中的任意一个元素不在这些views中，则返回.false
     *
     * @param collection
     * @return
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object obj : collection) {
            if (!contains(obj)) return false;
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends View> collection) {
        // Returns true even for an empty collection or for views that were skipped.
        for (View view : collection) {
            addView(view);
        }
        return true;
    }

    /**
     * 跳过collection中的前index个，其余的依次追加到末尾
     *
     * @param index
     * @param collection
     * @return
     */
    @Override
    public boolean addAll(int index, Collection<? extends View> collection) {
        // Example: index 2 with [a, b, c] appends only c.
        int i = 0;
        for (View view : collection) {
            if (i++ < index) continue;
            addView(view);
        }
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        Ex.throwE("removeAll");
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        Ex.throwE("retainAll");
        return false;
    }

    @Override
    public void clear() {
        mView.removeAllViews();
    }

    @Override
    public View get(int index) {
        return getChildAt(index);
    }

    @Override
    public View set(int index, View element) {
        // Replaces only when getChildAt finds a view. The new element goes into the old slot
        // without parentClear, and the method returns the replaced view, or null when nothing was
        // there.
        View view = getChildAt(index);
        if (view != null) {
            mView.removeViewAt(index);
            mView.addView(element, index);
        }
        return view;
    }

    @Override
    public void add(int index, View element) {
        mView.addView(element, index);
    }

    @Override
    public View remove(int index) {
        // Returns null and removes nothing when no child is found at the index.
        View view = getChildAt(index);
        if (view != null) {
            mView.removeViewAt(index);
        }
        return view;
    }

    @Override
    public int indexOf(Object obj) {
        // -1 for null, non-View objects and views that are not direct children.
        if (obj == null) return -1;
        if (obj instanceof View) {
            return mView.indexOfChild((View) obj);
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        Ex.throwE("lastIndexOf");
        return -1;
    }

    @Override
    public ListIterator<View> listIterator() {
        Ex.throwE("listIterator");
        return null;
    }

    @NonNull
    @Override
    public ListIterator<View> listIterator(int index) {
        Ex.throwE("listIterator");
        return null;
    }

    @NonNull
    @Override
    public List<View> subList(int fromIndex, int toIndex) {
        Ex.throwE("listIterator");
        return null;
    }


    /**
     * Walks the live children by index: hasNext reads getChildCount each time, so views added
     * during the walk are visited.
     */
    private static class ViewGroupIterator implements Iterator<View> {
        ViewGroup viewGroup;
        int currentIndex;

        public ViewGroupIterator(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        @Override
        public boolean hasNext() {
            return currentIndex < viewGroup.getChildCount();
        }

        @Override
        public View next() {
            return viewGroup.getChildAt(currentIndex++);
        }

        @Override
        public void remove() {
            // Stepping back before removing keeps the walk aligned. After next() returned child 2,
            // remove() sets the index to 2 and removes that child, so the following next() returns
            // the child that shifted into slot 2.
            viewGroup.removeViewAt(--currentIndex);
        }
    }
}
