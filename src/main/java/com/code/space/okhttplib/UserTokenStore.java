package com.code.space.okhttplib;

/**
 * 用户会话 token 的存取，由应用实现（例如按域名过滤、持久化）。
 * NetClient 在每个请求上以 {@link #getTokenKey()} 为请求头发送 {@link #getToken()}，
 * 响应带有同名头时调用 {@link #storeToken(String, String)}。
 */
public interface UserTokenStore {

    /**
     * @param url   返回 token 的请求地址
     * @param token 响应头中的新 token
     */
    void storeToken(String url, String token);

    /**
     * @return 当前 token，没有时为 null 或空串
     */
    String getToken();

    void clear();

    /**
     * @return token 的请求头/响应头名称
     */
    String getTokenKey();
}
