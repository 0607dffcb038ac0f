package com.code.space.okhttplib;

/**
 * 服务器地址。地址是运行配置（Java 系统属性 {@value #SERVER_URL_PROPERTY}，例如 http://localhost:8080），
 * 代码中不写主机名。
 */
public class URLUtil {

    public static final String SERVER_URL_PROPERTY = "app.server.url";

    /**
     * @return 服务器根地址，不带结尾的 "/"，调用方接 "/sv1/..." 使用
     * @throws IllegalStateException 没有配置服务器地址
     */
    public static String obtainBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalStateException(SERVER_URL_PROPERTY + " is not set");
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
