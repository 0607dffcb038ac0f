/*
 * Null-tolerant helpers for collections, maps and iterables. Null inputs are treated as empty,
 * giving size 0, null from lookups, empty results from conversions, or a shared empty iterator and
 * iterable. The mapping, filtering and forEach helpers walk an Iterable once, passing each element
 * and its running position to a caller-supplied callback. The empty iterable hands out the single
 * stateless empty iterator.
 */
package com.code.space.androidlib.collection;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.newfeatrue.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class CollectionUtil {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean notEmpty(Map map) {
        return !isEmpty(map);
    }

    public static boolean isEmpty(Dictionary<?, ?> dictionary) {
        return dictionary == null || dictionary.isEmpty();
    }

    public static boolean notEmpty(Dictionary<?, ?> dictionary) {
        return !isEmpty(dictionary);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * Returns null for a null or empty list, so callers can't tell an empty list from one whose
     * last element is null.
     */
    public static <E> E getLast(List<E> list) {
        if (isEmpty(list)) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * These checks make a negative index, a null list and an index past the end all return null
     * instead of throwing.
     */
    public static <E> E get(int index, List<E> list) {
        if (index < 0) {
            return null;
        }
        if (list == null) {
            return null;
        }
        if (index >= list.size()) {
            return null;
        }
        return list.get(index);
    }


    /**
     * Copies in iteration order into the caller's array, which must have at least
     * collection.size() slots; a null or empty collection leaves arr untouched.
     */
    public static <T> void toArray(Collection<? extends T> collection, T[] arr) {
        if (isEmpty(collection)) {
            return;
        }
        int i = 0;
        Iterator<? extends T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            arr[i] = iterator.next();
            i++;
        }
    }

    /**
     * Each Integer is unboxed as it is copied, so the result has exactly collection.size()
     * entries.
     */
    public static int[] toArray(Collection<Integer> collection) {
        if (isEmpty(collection)) {
            return new int[0];
        }
        int[] arr = new int[collection.size()];
        int i = 0;
        Iterator<Integer> iterator = collection.iterator();
        while (iterator.hasNext()) {
            arr[i] = iterator.next();
            i++;
        }
        return arr;
    }

    public static <T> List<T> toVariableList(T[] arr) {
        //Arrays.asList 不能增加删除修改长度大小
        return new ArrayList<T>(Arrays.asList(arr));
    }


    /**
     * A null iterable yields the shared empty iterator, whose hasNext is always false.
     */
    public static <T> Iterator<T> iterator(Iterable<T> iterable) {
        if (iterable == null) {
            return emptyIterator();
        }
        return iterable.iterator();
    }

    /**
     * for each 能保证使用的安全性
     * @param iterable
     * @param <T>
     * @return
     */
    public static <T> Iterable<T> safeForEach(Iterable<T> iterable) {
        return iterable == null ? emptyIterable() : iterable;
    }

    /**
     * Lists with fewer than two elements are already ordered, so they skip the sort.
     */
    public static <T> void sort(List<T> list, Comparator<T> comparator) {
        if (list == null || list.size() <= 1) {
            return;
        }
        Collections.sort(list, comparator);
    }

    public static <T> Iterator<T> emptyIterator() {
        return EmptyIterator.EMPTY_ITERATOR;
    }

    public static <T> Iterable<T> emptyIterable() {
        return EmptyEterable.EMPTY_ITERABLE;
    }

    //-----------------------------------------新新的特性---------------------------------------------------------------

    static public <F, T> List<T> map(Iterable<F> from, Function<F, T> function) {
        // Same contract as the array version: a null source gives an empty list, and null mapped
        // values are left out.
        if (from == null) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        for (F item : from) {
            T to = function.apply(item);
            if (to != null) {
                result.add(to);
            }
        }
        return result;
    }

    public interface ForEachCallback<E> {
        /**
         * @param index
         * @param element
         */
        public void forEach(int index, E element);
    }

    /**
     * 返回是否有数据
     *
     * @param iterable
     * @param forEachCallback
     * @param <E>
     * @return
     */
    public static <E> boolean forEach(Iterable<E> iterable, ForEachCallback<E> forEachCallback) {
        // The index counts every element visited, so it ends at the element count; a null iterable
        // returns false without calling back.
        if (iterable == null) {
            return false;
        }
        int index = 0;
        for (E element : iterable) {
            forEachCallback.forEach(index, element);
            index++;
        }
        return index > 0;
    }

    public static <E> List<E> filter(Iterable<E> iterable, ElementFilter<E> filter) {
        List<E> list = new ArrayList<>();
        filter(iterable, list, filter);
        return list;
    }

    /**
     * Appends matches to output after whatever it already holds; a null iterable adds nothing.
     */
    public static <E> void filter(Iterable<E> iterable, List<E> output, ElementFilter<E> filter) {
        if (iterable == null) {
            return;
        }
        // The position passed to the filter counts all elements seen, not only accepted ones: for
        // [a, b, c] with b rejected, c is still checked at position 2.
        int i = 0;
        for (E element : iterable) {
            if (filter.check(i++, element)) {
                output.add(element);
            }
        }
    }


    /**
     * elements过滤器
     *
     * @param <E>
     */
    public interface ElementFilter<E> {

        /**
         * 验证是否合法，合法返回true，否则返回false
         *
         * @param position
         * @param ele      element
         * @return
         */
        boolean check(int position, E ele);
    }

    /**
     * Raw, stateless iterator over nothing; the one instance is handed out for any element type
     * through the unchecked generic accessor.
     */
    private static class EmptyIterator implements Iterator {

        static final EmptyIterator EMPTY_ITERATOR = new EmptyIterator();

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Object next() {
            Ex.throwE(new NoSuchElementException());
            return null;//never be execute
        }

        @Override
        public void remove() {
            Ex.throwE(new IllegalStateException());
        }
    }

    private static class EmptyEterable implements Iterable {
        static final EmptyEterable EMPTY_ITERABLE = new EmptyEterable();

        @Override
        public Iterator iterator() {
            return emptyIterator();
        }
    }


    /**
     * Relies on the iterable's iterator supporting remove; each null is removed in place as it is
     * reached.
     */
    public static <T> void removeNull(Iterable<T> iterable) {
        if (iterable == null) {
            return;
        }
        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }
}
