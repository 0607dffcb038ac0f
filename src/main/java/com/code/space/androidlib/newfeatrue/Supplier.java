/*
 * Single-method callback that produces a T value from no arguments.
 */
package com.code.space.androidlib.newfeatrue;

/**
 * 生产者，不需要传递参数，有返回值
 */
@FunctionalInterface
public interface Supplier<T> {
    T get();
}
