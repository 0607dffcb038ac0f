/*
 * Null-tolerant object helpers: dereferencing a weak or soft reference, equality with configurable
 * null handling, reading a subclass's single generic type argument, and unboxing an Integer with a
 * default.
 */
package com.code.space.androidlib.utils;

import android.support.annotation.Nullable;

import com.code.space.androidlib.collection.ArrayUtil;

import java.lang.ref.Reference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @Description 对象判断
 */

public class ObjectUtil {

    /**
     * 获取引用内容
     */
    @Nullable
    public static <T> T get(@Nullable Reference<T> reference) {
        // A null reference and a cleared reference both yield null.
        return reference == null ? null : reference.get();
    }

    /**
     * 判断是否相等
     */
    public static boolean equals(Object o1, Object o2) {
        return equals(o1, o2, false);
    }

    /**
     * @param o1 左边的对象
     * @param o2 右边的对象
     * @param nullUseless null等效性
     * @return 相等 true 否则反之
     */
    public static boolean equals(Object o1, Object o2, boolean nullUseless) {
        // With nullUseless false, a null left side never equals anything, even another null. So
        // equals(null, null) is false, while equals(null, null, true) is true.
        if (o1 == null) {
            if (nullUseless && o2 == null) {
                return true;
            }
            return false;
        }
        // The identity check comes first and short-circuits equals. A null right side with a
        // non-null left relies on o1.equals(null) returning false.
        return o1 == o2 || o1.equals(o2);
    }

    @SuppressWarnings("all")
    public static <T> Class<T> getTypeClass(Object obj) {
        // This reads the runtime class's generic superclass. It only works when a subclass fixes
        // exactly one concrete type argument. For example, class Foo extends Base<String> gives
        // String.class, while Base<List<String>> or a raw superclass gives null.
        Type type = obj.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] generics = pt.getActualTypeArguments();
            if (ArrayUtil.size(generics) == 1) {
                Type cls = generics[0];
                if (cls instanceof Class<?>) {
                    return (Class<T>) cls;
                }
            }
        }
        return null;
    }

    public static int unBox(Integer i) {
        return unBox(i, 0);
    }

    /**
     * A null Integer maps to def, so unBox(null) is 0.
     */
    public static int unBox(Integer i, int def) {
        return i != null ? i : def;
    }

}
