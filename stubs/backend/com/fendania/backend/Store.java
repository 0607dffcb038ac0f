/*
 * Holds every record in in-memory maps and lists, keyed by ids that all come from one counter, so
 * the first id handed out is 1001. The constructor reads seed.json from the class path and throws
 * IllegalStateException when it cannot. Each school becomes a level-1 department row and each of
 * its departments a level-2 row, with nested-set left and right values. Hot words get scores
 * counting down from 100 in seed order. The seed also supplies the pages, each given a fresh id,
 * and fixed byte contents for the apk and post files. It then adds the official user with its
 * posts, polls and live timing, in that order.
 */
package com.fendania.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): its data.
 * Every record lives in the maps below; the seed (schools, regions, activity types, hot words,
 * pages, the official account and its posts) comes from seed.json on the class path.
 */
final class Store {

    static final class User {
        int id, gender, areaId, auth, privacy;
        long departmentId, created = System.currentTimeMillis(), updated = created, feedReadTime;
        String tel, pwd, name, image, degree, position, location, signature, birthday, trueName, character, salt, openKey;
        int credentialType;
        String credential;
        Dept dept;
        final Set<Integer> follows = new LinkedHashSet<>(), friends = new LinkedHashSet<>(), black = new LinkedHashSet<>(), unlocked = new LinkedHashSet<>();
        final Map<Integer, String> remarks = new HashMap<>();
    }

    /** A department account's own department (dpdpInfo). */
    static final class Dept {
        int id;
        long departmentId;
        String name, img, intro;
        long created = System.currentTimeMillis(), updated = created;
    }

    static final class Post {
        int id, user, type, visible, faceless, media, width, height, views, canSign, groupId;
        String title, content, resources, thumb, location, topics, followees;
        long time = System.currentTimeMillis(), updated = time, lastReply = time;
        boolean deleted;
        // an activity
        String cover, host, addition, cityCode;
        long start;
        // a live
        String directUrl;
        long directTime;
        boolean shareLock;
        Vote vote;
        final Set<Integer> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
    }

    static final class Vote {
        int id, type;
        String desc;
        long time = System.currentTimeMillis();
        final List<Option> options = new ArrayList<>();
        final Set<Integer> voters = new LinkedHashSet<>();
    }

    static final class Option {
        int id;
        String text;
        final Set<Integer> voters = new LinkedHashSet<>();
    }

    static final class Comment {
        int id, post, user, type, objType, replyTo, replyComment, belongTo, faceless;
        String content, resource, imageDetail;
        long time = System.currentTimeMillis();
        boolean deleted;
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Group {
        int id, creator, type, activity;
        String name, image;
        long created = System.currentTimeMillis(), updated = created;
        /** member id to group nickname (null when none), in joining order */
        final Map<Integer, String> members = new LinkedHashMap<>();
        final Map<Integer, Long> joined = new HashMap<>();
    }

    static final class Application {
        int id, from, to, status;
        String msg, tag;
        long time = System.currentTimeMillis(), updated = time;
    }

    static final class Notice {
        int id, to, from, kind, objType, post, faceless;
        String content, resource;
        long time = System.currentTimeMillis();
    }

    static final class Collect {
        int id, user, post, type, source;
        String visitName, content, resource;
        long time = System.currentTimeMillis();
    }

    static final class Code {
        final String code;
        final long time = System.currentTimeMillis();

        Code(String code) {
            this.code = code;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Application> applications = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Collect> collects = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>(), feedbacks = new ArrayList<>();
    /** "phone|serviceFlag" to the last code issued */
    final Map<String, Code> codes = new HashMap<>();
    /** third-party login state to its type */
    final Map<String, String> authStates = new HashMap<>();
    /** session token to user id */
    final Map<String, Integer> sessions = new HashMap<>();
    /** uploaded files by key */
    final Map<String, byte[]> files = new HashMap<>();
    /** hot word category to word and score */
    final Map<Integer, Map<String, Integer>> hotWords = new HashMap<>();

    // seed
    final JsonObject region;
    final JsonArray departments = new JsonArray();
    final Map<Long, JsonObject> departmentsById = new HashMap<>();
    final JsonArray activityTypes;
    /** page name to title, body and id */
    final Map<String, String[]> pages = new HashMap<>();
    final int appVersion;
    final String apkKey;
    final String ossKeyId = "stand-in-oss", ossSecret;

    private int seq = 1000;
    private final SecureRandom random = new SecureRandom();

    Store(String serverUrl) {
        ossSecret = hex(16);
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not on the class path", e);
        }
        region = seed.getAsJsonObject("region");
        int index = 0;
        for (JsonElement s : seed.getAsJsonArray("schools")) {
            JsonObject school = s.getAsJsonObject();
            JsonArray children = school.getAsJsonArray("departments");
            long schoolId = school.get("id").getAsLong();
            // nested-set values: the school encloses its departments
            long left = index * 100L + 1;
            // departmentAuthLevel: the highest degree the school grants, an index of the app's degrees (0 专科 … 3 博士)
            int authLevel = school.get("authLevel").getAsInt();
            addDepartment(schoolId, school.get("name").getAsString(), "", 1, 0, left, left + 2L * children.size() + 1, authLevel);
            int i = 0;
            for (JsonElement d : children) {
                JsonArray dep = d.getAsJsonArray();
                long l = left + 1 + 2L * i++;
                // as the app's department table reads a row: departmentName is the school, departmentSubName the department
                addDepartment(dep.get(0).getAsLong(), school.get("name").getAsString(), dep.get(1).getAsString(), 2, schoolId, l, l + 1, authLevel);
            }
            index++;
        }
        activityTypes = seed.getAsJsonArray("activityTypes");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hotWords").entrySet()) {
            Map<String, Integer> words = new LinkedHashMap<>();
            int score = 100;
            for (JsonElement w : e.getValue().getAsJsonArray()) words.put(w.getAsString(), score--);
            hotWords.put(Integer.parseInt(e.getKey()), words);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            JsonArray p = e.getValue().getAsJsonArray();
            pages.put(e.getKey(), new String[]{p.get(0).getAsString(), p.get(1).getAsString(), String.valueOf(nextId())});
        }
        JsonObject app = seed.getAsJsonObject("app");
        appVersion = app.get("versionCode").getAsInt();
        apkKey = app.get("apk").getAsString();
        files.put(apkKey, "placeholder apk of the backend stand-in".getBytes(StandardCharsets.UTF_8));

        JsonObject official = seed.getAsJsonObject("official");
        User o = new User();
        o.id = Consts.OFFICIAL_ID;
        o.name = official.get("name").getAsString();
        o.signature = official.get("signature").getAsString();
        o.salt = o.id + ":" + hex(16);
        o.auth = Consts.AUTH_PASSED;
        users.put(o.id, o);
        for (JsonElement p : official.getAsJsonArray("posts")) {
            JsonObject j = p.getAsJsonObject();
            Post post = new Post();
            post.id = nextId();
            post.user = o.id;
            post.type = j.get("type").getAsInt();
            post.visible = Consts.VISIBLE_PUBLIC;
            post.title = j.get("title").getAsString();
            post.content = j.get("content").getAsString();
            post.media = Consts.MEDIA_TEXT;
            if (j.has("file")) {
                String key = j.get("file").getAsString();
                files.put(key, ("placeholder " + key).getBytes(StandardCharsets.UTF_8));
                post.resources = serverUrl + "/" + key;
                post.media = Consts.MEDIA_VIDEO;
            }
            if (j.has("vote")) {
                JsonObject v = j.getAsJsonObject("vote");
                List<String> options = new ArrayList<>();
                for (JsonElement t : v.getAsJsonArray("options")) options.add(t.getAsString());
                post.vote = vote(v.get("desc").getAsString(), v.get("type").getAsInt(), options);
            }
            if (post.type == Consts.POST_LIVE) {
                post.directUrl = serverUrl + "/sv1/page/information?pid=" + post.id;
                post.directTime = post.time + j.get("inHours").getAsLong() * 3600_000L;
                post.shareLock = j.get("shareLock").getAsBoolean();
            }
            posts.put(post.id, post);
        }
    }

    private void addDepartment(long id, String name, String subName, int level, long parent, long left, long right, int authLevel) {
        JsonObject d = new JsonObject();
        d.addProperty("departmentId", id);
        d.addProperty("departmentName", name);
        d.addProperty("departmentSubName", subName);
        d.addProperty("departmentLevel", level);
        d.addProperty("departmentParent", parent);
        d.addProperty("departmentLeftValue", left);
        d.addProperty("departmentRightValue", right);
        d.addProperty("departmentState", 1);
        d.addProperty("departmentIndex", departments.size());
        d.addProperty("departmentAuthLevel", authLevel);
        d.addProperty("departmentDesp", "");
        d.addProperty("departmentCreateTime", Views.time(System.currentTimeMillis()));
        departments.add(d);
        departmentsById.put(id, d);
    }

    /** A poll with no votes yet, as publishing one makes it (PostRoutes) and the seed's official post has it. */
    Vote vote(String desc, int type, List<String> texts) {
        Vote v = new Vote();
        v.id = nextId();
        v.desc = desc;
        v.type = type;
        for (String text : texts) {
            Option o = new Option();
            o.id = nextId();
            o.text = text;
            v.options.add(o);
        }
        return v;
    }

    int nextId() {
        return ++seq;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    User userByTel(String tel) {
        for (User u : users.values()) if (tel != null && tel.equals(u.tel)) return u;
        return null;
    }

    /** The school a department id belongs to (itself when it is a school), 0 when unknown. */
    long schoolOf(long departmentId) {
        JsonObject d = departmentsById.get(departmentId);
        if (d == null) return 0;
        long parent = d.get("departmentParent").getAsLong();
        return parent == 0 ? departmentId : parent;
    }

    String departmentName(long departmentId) {
        JsonObject d = departmentsById.get(departmentId);
        return d == null ? null : d.get("departmentSubName").getAsString();
    }

    String schoolName(long departmentId) {
        JsonObject d = departmentsById.get(schoolOf(departmentId));
        return d == null ? null : d.get("departmentName").getAsString();
    }

    boolean sameSchool(User a, User b) {
        return a != null && b != null && schoolOf(a.departmentId) != 0 && schoolOf(a.departmentId) == schoolOf(b.departmentId);
    }

    int fansOf(int userId) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(userId)) n++;
        return n;
    }

    void notify(int to, int from, int kind, int objType, int post, String content, String resource, int faceless) {
        if (to == from || to == 0) return;
        Notice n = new Notice();
        n.id = nextId();
        n.to = to;
        n.from = from;
        n.kind = kind;
        n.objType = objType;
        n.post = post;
        n.content = content;
        n.resource = resource;
        n.faceless = faceless;
        notices.add(n);
    }
}
