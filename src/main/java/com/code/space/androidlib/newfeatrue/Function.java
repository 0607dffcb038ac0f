/*
 * Single-method callback that maps a T argument to an R result.
 */
package com.code.space.androidlib.newfeatrue;

/**
 * 参数传递性的方法接口
 */
@FunctionalInterface
public interface Function<T, R> {
    R apply(T t);
}
