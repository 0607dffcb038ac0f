/*
 * Callback contract that delivers a single boolean result to its receiver.
 */
package com.code.space.androidlib.toolbox.callback;

/**
 * @Description 回调结果
 */

public interface CallBollean {
    void acceptBoolean(boolean result);
}
