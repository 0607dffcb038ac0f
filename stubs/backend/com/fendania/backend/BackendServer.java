package com.fendania.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver), all data in memory, started by the tests and by the start
 * command. It answers the paths of the app's Retrofit interfaces (framework/net/req/*,
 * base/ExternalApiStores) the way they send their parameters (query, form, multipart) and in the
 * JSON shapes the app parses: status 1 on success, another status with a msg when it refuses; not
 * logged in is HTTP 401 with status 401. It is also the SMS gateway (codes go to its log and to
 * {@link #smsCode}), the OSS bucket (uploads and downloads) and the web pages the app opens.
 * Routes: {@link AccountRoutes}, {@link SocialRoutes}, {@link PostRoutes}; data: {@link Store};
 * JSON shapes: {@link Views}; the app's numbers: {@link Consts}.
 */
public final class BackendServer {

    /** One path's work; returns the JSON body (a Map), or a {@link Raw} body. */
    interface Route {
        Object handle(Req r);
    }

    /** A refusal: answered as {status, msg} (start -1, so paged lists fail too). */
    static final class Refuse extends RuntimeException {
        final int status, http;

        Refuse(int status, int http, String msg) {
            super(msg);
            this.status = status;
            this.http = http;
        }
    }

    static Refuse refuse(String msg) {
        return new Refuse(Consts.FAIL, 200, msg);
    }

    /** A body that is not JSON: a file, a page, an upload answer. */
    static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A request: query, form and multipart text fields merged; multipart files apart; the session's user. */
    final class Req {
        final String method, path;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> outHeaders = new LinkedHashMap<>();
        final Store.User user;

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            synchronized (store) {
                this.user = sessionUser(ex);
            }
        }

        private Store.User sessionUser(HttpExchange ex) {
            String token = ex.getRequestHeaders().getFirst(Consts.TOKEN_KEY);
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (token == null && cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(Consts.TOKEN_KEY)) token = kv[1];
                    }
                }
            }
            Integer id = token == null ? null : store.sessions.get(token);
            return id == null ? null : store.users.get(id);
        }

        private void parseForm(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                add(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    String text = new String(content, StandardCharsets.UTF_8);
                    // a part written by a JSON converter comes quoted
                    if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) text = text.substring(1, text.length() - 1);
                    add(name, text);
                }
                at = next;
            }
        }

        private void add(String name, String value) {
            // repeated array fields come as name[]=a&name[]=b
            if (name.endsWith("[]")) name = name.substring(0, name.length() - 2);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        /** The value, or null when missing or empty. */
        String str(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        String need(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw refuse("缺少参数: " + name);
            return v;
        }

        int integer(String name, int fallback) {
            String v = str(name);
            if (v == null) return fallback;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw refuse("参数格式错误: " + name);
            }
        }

        int needInt(String name) {
            need(name);
            return integer(name, 0);
        }

        long lng(String name, long fallback) {
            String v = str(name);
            try {
                return v == null ? fallback : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw refuse("参数格式错误: " + name);
            }
        }

        List<Integer> ints(String name) {
            List<Integer> list = new ArrayList<>();
            List<String> v = params.get(name);
            try {
                if (v != null) for (String s : v) for (String part : s.split(",")) if (!part.trim().isEmpty()) list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                throw refuse("参数格式错误: " + name);
            }
            return list;
        }

        List<String> strs(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        /** The logged-in user, or a 401 refusal. */
        Store.User me() {
            if (user == null) throw new Refuse(Consts.NOT_LOGGED_IN, 401, "请先登录");
            return user;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final String url;
    final Store store;
    final Views views;
    private final Map<String, Route> routes = new HashMap<>();
    private final AccountRoutes account;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://localhost:" + http.getAddress().getPort();
        store = new Store(url);
        views = new Views(store);
        account = new AccountRoutes(this);
        account.register(routes);
        new SocialRoutes(this, account).register(routes);
        new PostRoutes(this, account).register(routes);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Binds 127.0.0.1 on a free port, loads the seed data and returns once serving. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        log("serving at " + server.url);
        return server;
    }

    /** "http://localhost:<port>", no trailing slash. */
    public String url() {
        return url;
    }

    /** The last SMS code issued to this phone for this service flag (sr_register, sr_find_password), null if none. */
    public String smsCode(String phone, String serviceFlag) {
        synchronized (store) {
            Store.Code code = store.codes.get(phone + "|" + serviceFlag);
            return code == null ? null : code.code;
        }
    }

    /** The feedback and complaints received so far (user, content, type, tel, resources, time), oldest first. */
    public List<Map<String, Object>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    static Map<String, Object> ok(Object data) {
        return Views.obj("status", Consts.OK, "msg", "成功", "currentTime", Views.time(System.currentTimeMillis()), "data", data);
    }

    /** A page of a list (DataWrappers): datas, start (the offset asked for), firstTime (the first page's time). */
    static Map<String, Object> page(List<?> datas, int start, String firstTime) {
        Map<String, Object> m = ok(null);
        m.put("datas", datas);
        m.put("start", start);
        m.put("firstTime", firstTime);
        m.put("count", datas.size());
        return m;
    }

    /** The items from offset on, at most count of them. */
    static <T> List<T> slice(List<T> list, int offset, int count) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(count, 0))));
    }

    private void serve(HttpExchange ex) throws IOException {
        // a page link written as base URL + "/sv1/..." starts with "//", which parses as an authority
        java.net.URI uri = ex.getRequestURI();
        String rawPath = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
        String path = URLDecoder.decode(rawPath, "UTF-8").replaceAll("/{2,}", "/");
        Object result;
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            Req req;
            req = new Req(ex, path); // the body is read before the store is locked, so a slow client holds up no one
            synchronized (store) {
                Route route = routes.get(path);
                result = route != null ? route.handle(req) : account.files(req);
            }
            headers = req.outHeaders;
        } catch (Refuse e) {
            result = e.http == 200 ? Views.obj("status", e.status, "msg", e.getMessage(), "start", -1)
                    : new Raw(e.http, "application/json;charset=UTF-8", GSON.toJson(Views.obj("status", e.status, "msg", e.getMessage(), "start", -1)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            e.printStackTrace();
            result = Views.obj("status", Consts.FAIL, "msg", "服务器异常，请稍后再试", "start", -1);
        }
        Raw raw = result instanceof Raw ? (Raw) result : new Raw(200, "application/json;charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Starts a server and keeps it running: for trying the app by hand. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println(server.url());
        Thread.currentThread().join();
    }
}
