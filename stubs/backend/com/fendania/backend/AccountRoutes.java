/*
 * Handlers that register() puts into the route map answer account, profile, launch, feedback, OSS
 * and page requests out of an in-memory Store, with codes, sessions, users and files all kept
 * there. files() serves the paths no route takes.
 */
package com.fendania.backend;

import com.fendania.backend.BackendServer.Raw;
import com.fendania.backend.BackendServer.Req;
import com.fendania.backend.BackendServer.Route;
import com.fendania.backend.Store.Dept;
import com.fendania.backend.Store.Post;
import com.fendania.backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.fendania.backend.BackendServer.ok;
import static com.fendania.backend.BackendServer.refuse;
import static com.fendania.backend.Views.obj;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): accounts
 * (SMS codes, register, login, passwords, bound phone, third-party login, sessions), profiles and
 * department accounts, identity uploads, schools and regions, feedback, the OSS key, upload and
 * download, and the web pages the app opens.
 */
final class AccountRoutes {

    private final BackendServer server;
    private final Store store;
    private final Views views;

    AccountRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.views = server.views;
    }

    void register(Map<String, Route> routes) {
        routes.put("/sv1/sendmsg/sendVerificationCode", this::sendCode);
        routes.put("/sv1/account/register", this::register);
        routes.put("/sv1/account/login", this::login);
        routes.put("/sv1/pswd/forgetPswd", this::forgetPassword);
        routes.put("/sv1/pswd/modifyPswd", this::modifyPassword);
        routes.put("/sv1/tel/verifyIdentity", r -> {
            checkPassword(r.me(), r.need("pswd"), "密码错误");
            return ok(null);
        });
        routes.put("/sv1/tel/bindPhone", this::bindPhone);
        routes.put("/sv1/auth/authParam", this::authParam);
        routes.put("/sv1/auth/callback", this::authCallback);
        routes.put("/sv1/userInfo/info", this::info);
        routes.put("/sv1/userInfo/modify", this::modify);
        routes.put("/sv1/userInfo/addDeparmentInfo", r -> editDepartment(r, true));
        routes.put("/sv1/userInfo/editDepartment", r -> editDepartment(r, false));
        routes.put("/sv1/userInfo/getDepartmentInfo", r -> ok(views.dept(user(r.needInt("userId")))));
        routes.put("/sv1/userInfo/upload", r -> identity(r, r.integer("type", 0)));
        routes.put("/sv1/userInfo/identityAuth", r -> identity(r, 0));
        routes.put("/sv1/userInfo/search", this::search);
        routes.put("/sv1/launch/launch", this::launch);
        routes.put("/sv1/launch/extra", r -> ok(obj("departments", departments())));
        routes.put("/sv1/feedback/add", this::feedback);
        routes.put("/sv1/userPost/starAdd", r -> {
            store.feedbacks.add(obj("user", r.me().id, "type", "star", "time", System.currentTimeMillis()));
            return ok("感谢您的好评");
        });
        routes.put("/oss/sv1/fileUpload/getKey", this::ossKey);
        routes.put("/sv1/common/page/show", r -> {
            String[] page = store.pages.get(r.need("name"));
            if (page == null) return html(404, "页面不存在", "");
            return html(200, page[0], page[1] + pageInfo(r, page));
        });
        routes.put("/sv1/page/information", this::postPage);
        routes.put("/sv1/page/dynamic", this::postPage);
    }

    User user(int id) {
        User u = store.users.get(id);
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    // ---------------------------------------------------------------- SMS, register, login

    private Object sendCode(Req r) {
        String phone = phone(r.need("contract")), flag = r.need("serviceFlag");
        int count = r.integer("count", 6);
        if (flag.equals(Consts.SR_REGISTER) && store.userByTel(phone) != null) throw refuse("该手机号已注册");
        if (flag.equals(Consts.SR_FIND_PASSWORD) && store.userByTel(phone) == null) throw refuse("该手机号未注册");
        String code = store.digits(count < 4 || count > 8 ? 6 : count);
        store.codes.put(phone + "|" + flag, new Store.Code(code));
        BackendServer.log("SMS to " + phone + " (" + flag + "): 验证码 " + code);
        return ok("验证码已发送");
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        return phone;
    }

    /** Checks and uses up the last code issued for this phone and flag. */
    private void useCode(String phone, String flag, String code) {
        Store.Code issued = store.codes.get(phone + "|" + flag);
        if (issued == null || !issued.code.equals(code)) throw refuse("验证码错误");
        if (System.currentTimeMillis() - issued.time > Consts.CODE_TTL_MS) throw refuse("验证码已过期，请重新获取");
        store.codes.remove(phone + "|" + flag);
    }

    /** The app sends SHA-1 hex of the password; it is stored and compared as sent. */
    private static String password(String sha1) {
        if (!sha1.matches("[0-9a-fA-F]{40}")) throw refuse("密码格式错误");
        return sha1.toLowerCase();
    }

    private static void checkPassword(User u, String sha1, String msg) {
        if (u.pwd == null || !u.pwd.equals(sha1.toLowerCase())) throw refuse(msg);
    }

    private User newUser() {
        User u = new User();
        u.id = store.nextId();
        u.salt = u.id + ":" + store.hex(16);
        // the official assistant is everyone's contact
        u.friends.add(Consts.OFFICIAL_ID);
        store.users.get(Consts.OFFICIAL_ID).friends.add(u.id);
        store.users.put(u.id, u);
        return u;
    }

    /** Opens a session: the token as a cookie and as the token header. */
    private Object logIn(Req r, User u) {
        String token = store.hex(20);
        store.sessions.put(token, u.id);
        r.outHeaders.put("Set-Cookie", Consts.TOKEN_KEY + "=" + token + "; Path=/; HttpOnly");
        r.outHeaders.put(Consts.TOKEN_KEY, token);
        return ok(views.user(u, u));
    }

    private Object register(Req r) {
        String phone = phone(r.need("uTel")), pwd = password(r.need("password"));
        if (store.userByTel(phone) != null) throw refuse("该手机号已注册");
        useCode(phone, Consts.SR_REGISTER, r.need("code"));
        User u = newUser();
        u.tel = phone;
        u.pwd = pwd;
        return logIn(r, u);
    }

    private Object login(Req r) {
        if (!"uTel".equals(r.str("type"))) throw refuse("不支持的登录方式");
        User u = store.userByTel(r.need("loginName"));
        if (u == null) throw refuse("账号或密码错误");
        checkPassword(u, r.need("password"), "账号或密码错误");
        return logIn(r, u);
    }

    private Object forgetPassword(Req r) {
        String phone = phone(r.need("phoneNumber")), pwd = password(r.need("pswd"));
        User u = store.userByTel(phone);
        if (u == null) throw refuse("该手机号未注册");
        useCode(phone, Consts.SR_FIND_PASSWORD, r.need("code"));
        u.pwd = pwd;
        return ok("修改成功");
    }

    private Object modifyPassword(Req r) {
        User me = r.me();
        checkPassword(me, r.need("oldPswd"), "原密码错误");
        me.pwd = password(r.need("newPswd"));
        return ok(null);
    }

    private Object bindPhone(Req r) {
        User me = r.me();
        checkPassword(me, r.need("pswd"), "密码错误");
        String phone = phone(r.need("phoneNumber"));
        User other = store.userByTel(phone);
        if (other != null && other != me) throw refuse("该手机号已被绑定");
        useCode(phone, Consts.SR_REGISTER, r.need("code"));
        me.tel = phone;
        return ok("修改成功");
    }

    // ---------------------------------------------------------------- third-party login

    private Object authParam(Req r) {
        String type = r.need("type");
        String scope;
        switch (type) {
            case "wx":
                scope = "snsapi_userinfo";
                break;
            case "qq":
                scope = "get_user_info";
                break;
            case "wb":
                scope = "all";
                break;
            default:
                throw refuse("不支持的登录方式");
        }
        String state = store.hex(8);
        store.authStates.put(state, type);
        return ok(obj("scope", scope, "state", state, "clientId", "stand-in-" + type + "-client",
                "secret", "stand-in-" + type + "-secret", "redirectUri", server.url() + "/sv1/auth/callback"));
    }

    /** Logs in the user bound to openId and type, creating one on its first login. */
    private Object authCallback(Req r) {
        String type = r.need("type"), state = r.need("state");
        if (!type.equals(store.authStates.remove(state))) throw refuse("授权已过期，请重试");
        String openId = r.need("openId");
        r.need("accessToken");
        String key = type + ":" + openId;
        User u = null;
        for (User x : store.users.values()) if (key.equals(x.openKey)) u = x;
        if (u == null) {
            u = newUser();
            u.openKey = key;
        }
        return logIn(r, u);
    }

    // ---------------------------------------------------------------- profiles

    private Object info(Req r) {
        String uid = r.str("uid");
        if (uid == null) return ok(views.user(r.me(), r.me()));
        User u = store.users.get(r.integer("uid", 0));
        if (u == null) throw new BackendServer.Refuse(Consts.ABNORMAL, 200, "此账号异常");
        return ok(views.user(u, r.user));
    }

    private long department(Req r, String... names) {
        for (String name : names) {
            long id = r.lng(name, -1);
            if (id < 0) continue;
            if (!store.departmentsById.containsKey(id)) throw refuse("学校或院系不存在");
            return id;
        }
        return -1;
    }

    /** Both the UsrApi (query) and the ExternalApiStores (form) versions: only the fields sent change. */
    private Object modify(Req r) {
        User me = r.me();
        String name = r.str("uName");
        if (name != null) {
            if (name.trim().isEmpty()) throw refuse("昵称不能为空");
            me.name = name.trim();
        }
        int privacy = r.integer("privacy", -1);
        if (privacy > Consts.PRIVACY_ME) throw refuse("参数格式错误: privacy");
        if (privacy >= 0) me.privacy = privacy;
        long departmentId = department(r, "departmentId", "schoolIdOrcollegeId");
        String degree = r.str("uDegree");
        // a new school, department or grade needs a new verification
        if ((departmentId >= 0 && departmentId != me.departmentId) || (r.params.containsKey("uDegree") && !String.valueOf(degree).equals(String.valueOf(me.degree)))) {
            if (me.auth == Consts.AUTH_PASSED) me.auth = Consts.AUTH_NONE;
        }
        if (departmentId >= 0) me.departmentId = departmentId;
        if (r.params.containsKey("uDegree")) me.degree = degree;
        if (r.str("uImage") != null) me.image = r.str("uImage");
        if (r.str("uGender") != null) me.gender = r.integer("uGender", 0);
        if (r.str("uAreaId") != null) me.areaId = r.integer("uAreaId", 0);
        if (r.params.containsKey("uPosition")) me.position = r.str("uPosition");
        if (r.params.containsKey("birthday")) me.birthday = r.str("birthday");
        if (r.params.containsKey("uLocation")) me.location = r.str("uLocation");
        if (r.params.containsKey("uSignature")) me.signature = r.str("uSignature");
        me.updated = System.currentTimeMillis();
        return ok(views.user(me, me));
    }

    /** addDeparmentInfo makes the account a department account; editDepartment changes it. */
    private Object editDepartment(Req r, boolean create) {
        User me = r.me();
        Dept dept = me.dept;
        if (create) {
            r.need("userName");
            r.need("departmentName");
            r.need("departmentId");
            if (dept == null) {
                dept = new Dept();
                dept.id = store.nextId();
            }
        } else {
            if (dept == null) throw refuse("该账号不是部门账号");
            if (r.str("dpdpId") != null && r.integer("dpdpId", 0) != dept.id) throw refuse("无权修改该部门");
        }
        long departmentId = department(r, "departmentId", "schoolIdOrcollegeId");
        if (departmentId >= 0) {
            dept.departmentId = departmentId;
            me.departmentId = departmentId;
        }
        if (r.str("userName") != null) me.name = r.str("userName").trim();
        if (r.str("departmentName") != null) dept.name = r.str("departmentName").trim();
        if (r.params.containsKey("departmentIntro")) dept.intro = r.str("departmentIntro");
        if (r.str("departmentImg") != null) {
            dept.img = r.str("departmentImg");
            me.image = dept.img;
        }
        dept.updated = me.updated = System.currentTimeMillis();
        me.dept = dept;
        return ok(views.user(me, me));
    }

    /** An identity proof: the image must be one uploaded to this server; this stand-in's review then passes it. */
    private Object identity(Req r, int type) {
        User me = r.me();
        String img = r.need("img");
        if (!store.files.containsKey(key(img))) throw refuse("证件图片无效，请重新上传");
        me.credential = img;
        me.credentialType = type;
        me.auth = Consts.AUTH_PASSED;
        return ok("提交完成");
    }

    private Object search(Req r) {
        String name = r.str("uName"), inTake = r.str("inTake"), departmentName = r.str("departmentName");
        int schoolId = r.integer("schoolId", 0), departmentId = r.integer("departmentId", 0);
        if (name == null && inTake == null && departmentName == null && schoolId == 0 && departmentId == 0) throw refuse("请输入搜索条件");
        List<Object> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (r.user != null && u.id == r.user.id) continue;
            if (name != null && (u.name == null || !u.name.contains(name))) continue;
            if (schoolId != 0 && store.schoolOf(u.departmentId) != schoolId) continue;
            if (departmentId != 0 && u.departmentId != departmentId) continue;
            if (inTake != null && !inTake.equals(u.degree)) continue;
            if (departmentName != null && (u.dept == null || !u.dept.name.contains(departmentName))) continue;
            found.add(views.user(u, r.user));
        }
        return BackendServer.page(found, 0, null);
    }

    // ---------------------------------------------------------------- launch data, feedback

    /** The region tree (RouterPresenter.prase reads location.childs keyed by id) and the app version (sysState, sysValue). */
    private Object launch(Req r) {
        Map<String, Object> m = ok(null);
        m.put("sysState", store.appVersion);
        m.put("sysValue", server.url() + "/" + store.apkKey);
        Map<String, Object> root = obj("childs", obj());
        region(store.region, 0, root);
        m.put("location", root);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static void region(JsonObject node, long parentId, Map<String, Object> parent) {
        long id = node.get("id").getAsLong();
        Map<String, Object> m = obj("id", id, "name", node.get("name").getAsString(), "parentId", parentId);
        ((Map<String, Object>) parent.get("childs")).put(String.valueOf(id), m);
        if (node.has("childs")) {
            m.put("childs", obj());
            for (JsonElement child : node.getAsJsonArray("childs")) region(child.getAsJsonObject(), id, m);
        }
    }

    private List<Object> departments() {
        List<Object> list = new ArrayList<>();
        for (JsonElement d : store.departments) {
            JsonObject copy = d.getAsJsonObject().deepCopy();
            long id = copy.get("departmentId").getAsLong();
            int members = 0;
            for (User u : store.users.values()) if (u.departmentId == id || (store.schoolOf(u.departmentId) == id && u.departmentId != 0)) members++;
            copy.addProperty("departmentMemberCount", members);
            list.add(copy);
        }
        return list;
    }

    private Object feedback(Req r) {
        User me = r.me();
        store.feedbacks.add(obj("user", me.id, "content", r.need("feedbackContent"), "type", r.integer("feedbackType", 0),
                "tel", r.str("feedbackTel"), "resources", r.str("contentResources"), "time", System.currentTimeMillis()));
        return ok("提交成功");
    }

    // ---------------------------------------------------------------- OSS: key, upload, download

    private Object ossKey(Req r) {
        String dir = r.need("dir");
        if (!dir.startsWith("app/") || dir.contains("..")) throw refuse("上传目录不合法");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String expiration = iso.format(System.currentTimeMillis() + 30 * 60_000L);
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":\"" + expiration + "\",\"conditions\":[[\"starts-with\",\"$key\",\"" + dir
                + "\"],[\"content-length-range\",0,104857600]]}").getBytes(StandardCharsets.UTF_8));
        return ok(obj("host", server.url(), "dir", dir, "policy", policy, "OSSAccessKeyId", store.ossKeyId, "signature", sign(policy)));
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(store.ossSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored key of a URL on this server. */
    String key(String url) {
        return url.startsWith(server.url() + "/") ? url.substring(server.url().length() + 1) : url;
    }

    /** Paths no route takes: the OSS upload (POST / multipart) and the download of stored files. */
    Object files(Req r) {
        if (r.method.equals("POST") && r.path.equals("/")) return upload(r);
        byte[] file = store.files.get(r.path.substring(1));
        // A missing object gets an HTML 404 page here, unlike OSS, which answers with an XML
        // NoSuchKey error.
        if (file == null) return html(404, "页面不存在", "");
        String name = r.path.toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Raw(200, type, file);
    }

    /** The OSS PostObject: the signed policy must be this server's, unexpired, and allow the key. */
    private Object upload(Req r) {
        String key = r.str("key"), policy = r.str("policy");
        byte[] file = r.files.get("file");
        String error = null;
        if (key == null || policy == null || file == null) error = "InvalidArgument";
        else if (!store.ossKeyId.equals(r.str("OSSAccessKeyId")) || !sign(policy).equals(r.str("signature"))) error = "SignatureDoesNotMatch";
        else {
            JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            String dir = p.getAsJsonArray("conditions").get(0).getAsJsonArray().get(2).getAsString();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                if (iso.parse(p.get("expiration").getAsString()).getTime() < System.currentTimeMillis()) error = "AccessDenied";
            } catch (java.text.ParseException e) {
                error = "InvalidPolicyDocument";
            }
            // Only the first condition's key prefix and the expiration are checked here. The
            // policy's content-length-range is never enforced, unlike OSS, which rejects a file
            // whose size falls outside that range.
            if (!key.startsWith(dir) || key.contains("..")) error = "AccessDenied";
        }
        if (error != null) {
            return new Raw(403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
        }
        store.files.put(key, file);
        BackendServer.log("stored " + key + " (" + file.length + " bytes)");
        // Any integer given in success_action_status is returned as the status here, unlike OSS,
        // which accepts only 200, 201 or 204 and uses 204 for any other value.
        return new Raw(r.integer("success_action_status", 204), "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- web pages

    static Raw html(int code, String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + bodyHtml + "</body></html>";
        return new Raw(code, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The script by which a page tells the app about itself through the app's JavaScript bridge
     * (JSToAndroidImpl "send-page-info", an EntityRespPage): its id, title, text, icon (none here), and
     * whether the signed-in user (the WebView sends the session cookie) collected it.
     */
    private String pageInfo(Req r, String[] page) {
        String json = new com.google.gson.Gson().toJson(obj("current", obj("indexPageId", Integer.parseInt(page[2]), "indexTitle", page[0], "indexContent", page[1], "indexIcon", ""),
                "hasCollect", r.user != null && views.collectedPage(r.user.id, r.need("name")) ? 1 : 0));
        return "<script>var page = " + json + ";\nif (window.WebViewJavascriptBridge) WebViewJavascriptBridge.callHandler('send-page-info', JSON.stringify(page), null);</script>";
    }

    /** The shared page of a post (information) or an activity (dynamic). */
    private Object postPage(Req r) {
        Post p = store.posts.get(r.integer("pid", 0));
        if (p == null || p.deleted) return html(404, "内容不存在或已被删除", "");
        User author = store.users.get(p.user);
        StringBuilder body = new StringBuilder();
        body.append("<p class=\"author\">").append(escape(p.faceless == 1 ? "匿名用户" : author.name)).append(" · ").append(Views.time(p.time)).append("</p>");
        if (p.type == Consts.POST_ACTIVITY) {
            body.append("<p>时间：").append(Views.time(p.start)).append(' ').append(escape(p.addition)).append("</p>");
            body.append("<p>地点：").append(escape(p.location)).append("</p>");
            if (p.host != null) body.append("<p>主办方：").append(escape(p.host)).append("</p>");
            if (p.cover != null) body.append("<img src=\"").append(escape(p.cover)).append("\">");
        }
        // @mentions show as @name
        String content = p.content == null ? "" : p.content.replaceAll("<tf@([\\s\\S]*?)&kn#(\\d+)%gd>", "@$1");
        body.append("<div class=\"content\">").append(escape(content).replace("\n", "<br>")).append("</div>");
        if (p.resources != null) {
            for (String res : p.resources.split(",")) {
                body.append(p.media == Consts.MEDIA_VIDEO ? "<video controls src=\"" : "<img src=\"").append(escape(res)).append(p.media == Consts.MEDIA_VIDEO ? "\"></video>" : "\">");
            }
        }
        return html(200, p.title == null ? "" : p.title, body.toString());
    }
}
