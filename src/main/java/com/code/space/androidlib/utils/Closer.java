/*
 * Closes a Closeable, skipping null and logging rather than rethrowing any IOException, so callers
 * can use it in finally blocks.
 */
package com.code.space.androidlib.utils;

import com.code.space.androidlib.debug.Ex;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流等资源，null 安全，关闭时的异常只记录不抛出，便于在 finally 中调用。
 */
public class Closer {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Ex.e(e);
        }
    }
}
