/*
 * Single-method callback that tests a T value and returns a boolean.
 */
package com.code.space.androidlib.newfeatrue;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T t);
}
