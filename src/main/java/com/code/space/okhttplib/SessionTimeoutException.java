/*
 * Thrown by NetClient's interceptor on HTTP 401, with a fixed message.
 */
package com.code.space.okhttplib;

/**
 * 登录会话失效（或没有登录用户），需要重新登录；重试不会恢复，所以不做重试。
 */
public class SessionTimeoutException extends HttpRespException {

    public SessionTimeoutException() {
        super("登录已失效，请重新登录");
    }
}
