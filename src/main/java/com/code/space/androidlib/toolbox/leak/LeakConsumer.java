/*
 * Wraps a consumer in a weak reference so that holding the wrapper does not keep the target alive.
 */
package com.code.space.androidlib.toolbox.leak;

import com.code.space.androidlib.newfeatrue.Consumer;
import com.code.space.androidlib.utils.ObjectUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * @Description 消费者
 */
public class LeakConsumer<T> implements Consumer<T> {

    private final Reference<Consumer<T>> consumer;

    public LeakConsumer(Consumer<T> consumer) {
        this.consumer = new WeakReference<>(consumer);
    }

    @Override
    public void accept(T t) {
        Consumer<T> consumer = ObjectUtil.get(this.consumer);
        // Once the wrapped consumer has been collected, values passed to accept are dropped
        // without error.
        if (consumer != null)
            consumer.accept(t);
    }
}
