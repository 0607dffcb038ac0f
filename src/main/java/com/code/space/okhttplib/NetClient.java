/*
 * Builds one process-wide, lazily created OkHttpClient with fixed timeouts, an in-memory cookie
 * jar and a token interceptor. Two Retrofit instances share that client and base URL: one converts
 * JSON with Gson, the other plain strings, and both return RxJava 2 types. init() sets the token
 * store and drops the current client so the next getNetClient() builds a new one, while recreate()
 * replaces it at once. The cookie jar and token store are static, so they outlive any single
 * client.
 */
package com.code.space.okhttplib;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络客户端：两个 Retrofit（json 用 Gson 解析，字符串用 scalars）共用一个 OkHttpClient。
 * OkHttpClient 在内存中保存 cookie，并通过 {@link UserTokenStore} 收发会话 token。
 * 服务器地址取自 {@link URLUtil#obtainBaseUrl()}。
 */
public class NetClient {

    /**
     * 超时，单位秒；超时抛出 SocketTimeoutException，界面提示“网络连接超时啦”
     */
    private static final long CONNECT_TIMEOUT = 15;
    /**
     * Read and write timeouts are 30 seconds; OkHttp applies the read timeout to each socket read,
     * not to the whole response.
     */
    private static final long READ_TIMEOUT    = 30;
    private static final long WRITE_TIMEOUT   = 30;

    /**
     * Volatile so the unlocked first read in getNetClient sees a fully constructed instance
     * published by another thread.
     */
    private static volatile NetClient netClient;

    /**
     * The interceptor reads this without the lock on every request, so volatile makes a store set
     * by init visible to network threads.
     */
    private static volatile UserTokenStore tokenStore;

    /**
     * cookie 与客户端实例无关：{@link #recreate()} 后会话仍在，只有 {@link #clearCookie()} 清空
     */
    private static final MemoryCookieJar cookieJar = new MemoryCookieJar();

    private final HttpUrl  baseUrl;
    private final Retrofit retrofit;
    private final Retrofit retrofitForString;

    private NetClient() {
        String root = URLUtil.obtainBaseUrl();
        // obtainBaseUrl strips trailing slashes and Retrofit needs a base URL ending in "/", so
        // one is added back here.
        baseUrl = HttpUrl.get(root + "/");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .addInterceptor(new TokenInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                // 服务器的时间（模型中的 Date 字段）格式为 "yyyy-MM-dd HH:mm:ss"
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitForString = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 应用启动时调用：设置 token 的存取方式，客户端在第一次使用时创建
     *
     * @param context        应用的 Context（客户端不需要保存它）
     * @param userTokenStore token 的存取
     */
    public static void init(Context context, UserTokenStore userTokenStore) {
        // Clearing the instance makes the next getNetClient build a fresh client, which reads the
        // server URL again; context is not used.
        synchronized (NetClient.class) {
            tokenStore = userTokenStore;
            netClient = null;
        }
    }

    public static NetClient getNetClient() {
        // Double-checked locking: the local copy saves a second volatile read on the fast path,
        // and only callers that find null take the lock.
        NetClient client = netClient;
        if (client == null) {
            synchronized (NetClient.class) {
                if (netClient == null) {
                    netClient = new NetClient();
                }
                // Read inside the lock right after the null check, so a concurrent init clearing
                // the field cannot make this method return null.
                client = netClient;
            }
        }
        return client;
    }

    /**
     * 重新创建客户端（新的连接池），cookie 和 token 保留
     */
    public static void recreate() {
        synchronized (NetClient.class) {
            // Callers still holding the old instance keep its Retrofit objects; only later
            // getNetClient calls see the new one.
            netClient = new NetClient();
        }
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Retrofit getRetrofitForString() {
        return retrofitForString;
    }

    /**
     * @return 服务器主机名，例如 localhost
     */
    public String domain() {
        return baseUrl.host();
    }

    /**
     * @return 服务器根地址，不带结尾的 "/"
     */
    public String rootUrl() {
        String url = baseUrl.toString();
        return url.substring(0, url.length() - 1);
    }

    /**
     * 清空保存的 cookie（退出登录）
     */
    public void clearCookie() {
        cookieJar.clear();
    }

    /**
     * 有 token 时随请求发送；响应带回 token 时交给 UserTokenStore 保存；
     * 服务端回 401（没有登录或会话失效）时抛出 SessionTimeoutException
     */
    private static class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The store is read once so a concurrent init cannot switch stores midway through a
            // request; with no store the request passes unchanged.
            UserTokenStore store = tokenStore;
            Request request = chain.request();
            if (store == null) {
                return chain.proceed(request);
            }
            String key = store.getTokenKey();
            String token = store.getToken();
            // A null or empty token sends no header, matching UserTokenStore's meaning of no
            // token.
            if (token != null && token.length() > 0) {
                request = request.newBuilder().header(key, token).build();
            }
            Response response = chain.proceed(request);
            if (response.code() == 401) {
                // The response is closed before throwing so its body is not left open.
                response.close();
                throw new SessionTimeoutException();
            }
            String newToken = response.header(key);
            // Any response carrying the header is stored, even if the token is unchanged, together
            // with the URL of the request that was sent.
            if (newToken != null) {
                store.storeToken(request.url().toString(), newToken);
            }
            return response;
        }
    }

    /**
     * 内存 cookie：同名、同域、同路径的 cookie 后到的替换先到的，过期的不再发送
     */
    private static class MemoryCookieJar implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            long now = System.currentTimeMillis();
            // For each received cookie, stored cookies with the same name, domain and path are
            // removed first, then it is added unless expired; so a cookie with a past expiry
            // deletes the stored copy and adds nothing.
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // 已过期的 cookie 表示服务端删除它
                if (cookie.expiresAt() > now) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            long now = System.currentTimeMillis();
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed from storage here as well as left out of the result.
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    // Cookie.matches checks domain, path and the secure flag against the request
                    // URL.
                    result.add(cookie);
                }
            }
            return result;
        }

        /**
         * Synchronized on the jar like save and load, so clearing cannot interleave with either.
         */
        synchronized void clear() {
            cookies.clear();
        }
    }
}
