package com.code.space.okhttplib;

/**
 * 请求失败（服务端返回失败状态、网络异常等），message 是可直接展示给用户的提示。
 * 非受检异常，可以在 Rx 操作符和线程池拒绝策略里直接抛出。
 */
public class HttpRespException extends RuntimeException {

    public HttpRespException(String message) {
        super(message);
    }
}
