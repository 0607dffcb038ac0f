/*
 * Null-tolerant array helpers. The checks treat null as empty or size 0, and lookups return null
 * instead of failing out of range. The conversions and the search return empty or negative results
 * for null input rather than failing.
 */
package com.code.space.androidlib.collection;

import com.code.space.androidlib.newfeatrue.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {

    public static <A> boolean isEmpty(A[] array) {
        return array == null || array.length == 0;
    }

    public static <A> boolean notEmpty(A[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(byte[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(int[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(long[] array) {
        return !isEmpty(array);
    }

    public static int size(byte[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(boolean[] array) {
        return array == null ? 0 : array.length;
    }

    public static <E> int size(E[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Returns null for a null array or an index outside 0..length-1, so a null result can also
     * mean a stored null.
     */
    public static <E> E get(int index, E[] array) {
        if (array == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= array.length) {
            return null;
        }
        return array[index];
    }


    //-----------------------------------------新新的特性---------------------------------------------------------------

    static public <F, T> List<T> map(F[] from, Function<F, T> function) {
        // A null source yields a new empty list, and null function results are dropped, so the
        // result can be shorter than the source.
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

    /**
     * Returns a new zero-length array for null or empty input; otherwise copies each element's
     * char value in order.
     */
    public static char[] unBox(Character[] chArr) {
        if (isEmpty(chArr)) {
            return new char[0];
        }
        char[] container = new char[chArr.length];
        for (int i = 0; i < container.length; i++) {
            container[i] = chArr[i].charValue();
        }
        return container;
    }

    public static boolean notEmpty(char[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }


    //-----------------------------------search-----------------------------------------

    public static boolean binaryContains(long[] data, long key) {
        return binarySearch(data, key) >= 0;
    }

    /**
     * Expects data sorted ascending and follows the Arrays.binarySearch convention of returning
     * -(insertionPoint) - 1 when the key is absent.
     */
    public static int binarySearch(long[] data, long key) {
        // Null or empty input reports insertion point 0, which is -1.
        if (data == null || data.length == 0) {
            return -1;
        } else if (data.length == 1) {
            if (data[0] == key) {
                return 0;
            } else {
                // With one element, a key larger than data[0] would be inserted at 1, giving -2; a
                // smaller key goes at 0, giving -1.
                return data[0] < key ? -2 : -1;
            }
        }
        return Arrays.binarySearch(data, key);
    }

}
