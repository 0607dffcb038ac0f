/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.code.space.androidlib.newfeatrue;

/**
 * 消费者，接收任意类型参数，无返回值
 */
@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
