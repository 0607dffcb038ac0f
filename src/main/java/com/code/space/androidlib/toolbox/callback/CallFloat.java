/*
 * Callback contract that delivers a single float result to its receiver.
 */
package com.code.space.androidlib.toolbox.callback;

/**
 * @Description 回调结果
 */

public interface CallFloat {
    void acceptFloat(float result);
}
