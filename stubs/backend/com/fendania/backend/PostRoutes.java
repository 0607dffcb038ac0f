package com.fendania.backend;

import com.fendania.backend.BackendServer.Req;
import com.fendania.backend.BackendServer.Route;
import com.fendania.backend.Store.Collect;
import com.fendania.backend.Store.Comment;
import com.fendania.backend.Store.Group;
import com.fendania.backend.Store.Option;
import com.fendania.backend.Store.Post;
import com.fendania.backend.Store.User;
import com.fendania.backend.Store.Vote;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fendania.backend.BackendServer.ok;
import static com.fendania.backend.BackendServer.page;
import static com.fendania.backend.BackendServer.refuse;
import static com.fendania.backend.BackendServer.slice;
import static com.fendania.backend.Views.obj;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): posts and
 * activities (publish, edit, lists with filters, search and sort, detail, delete), likes, comments
 * and replies, polls, sign-up, collections, reports, hot words, activity types, banners, and the
 * video and live lists with share-to-unlock.
 */
final class PostRoutes {

    private static final Pattern MENTION = Pattern.compile("<tf@([\\s\\S]*?)&kn#(\\d+)%gd>");
    private static final Pattern VIDEO = Pattern.compile(".*\\.(mp4|3gp|mov|avi|flv|mkv|m3u8|webm)(\\?.*)?$", Pattern.CASE_INSENSITIVE);

    private final Store store;
    private final Views views;
    private final AccountRoutes account;

    PostRoutes(BackendServer server, AccountRoutes account) {
        this.store = server.store;
        this.views = server.views;
        this.account = account;
    }

    void register(Map<String, Route> routes) {
        routes.put("/sv1/userPost/post", r -> publish(r, null));
        routes.put("/sv1/userPost/updateActivityInfo", r -> publish(r, own(r.me(), r.needInt("pid"))));
        routes.put("/sv1/userAct/activityList", r -> activities(r, false));
        routes.put("/sv1/userAct/attentionList", r -> activities(r, true));
        routes.put("/sv1/userPost/postList", this::posts);
        routes.put("/sv1/userPost/list", this::posts);
        routes.put("/sv1/userAct/actDetail", r -> {
            Post p = visible(r.user, r.needInt("pid"));
            if (p.type != Consts.POST_ACTIVITY) throw refuse("活动不存在");
            p.views++;
            return ok(views.detail(p, r.user));
        });
        routes.put("/sv1/userPost/item", r -> {
            Post p = visible(r.user, r.needInt("pid"));
            p.views++;
            return ok(views.detail(p, r.user));
        });
        routes.put("/sv1/userPost/delete", r -> {
            own(r.me(), r.needInt("pid")).deleted = true;
            return ok("删除成功");
        });
        routes.put("/sv1/userPost/comment", this::comment);
        routes.put("/sv1/userPost/moreForumComment", this::forumComments);
        routes.put("/sv1/userPost/moreSquareComments", this::squareComments);
        routes.put("/sv1/userPost/moreSquareReplys", this::squareReplies);
        routes.put("/sv1/userPost/deleteComment", this::deleteComment);
        routes.put("/sv1/userPost/vote", this::vote);
        routes.put("/sv1/userPost/collect", this::collect);
        routes.put("/sv1/userPost/deleteCollect", r -> {
            User me = r.me();
            int pid = r.needInt("pid");
            if (!store.collects.removeIf(c -> c.user == me.id && c.post == pid)) throw refuse("您还没有收藏该内容");
            return ok("已取消收藏");
        });
        routes.put("/sv1/userPost/collection", this::collection);
        routes.put("/sv1/userPost/report", r -> {
            User me = r.me();
            store.reports.add(obj("reporter", me.id, "userId", r.str("userId"), "objId", r.needInt("objId"),
                    "objType", r.integer("objType", 0), "content", r.need("content"), "time", System.currentTimeMillis()));
            return ok("举报成功");
        });
        routes.put("/sv1/userAct/signUp", this::signUp);
        routes.put("/sv1/userAct/signDown", this::signDown);
        routes.put("/sv1/userAct/stopSignUp", r -> {
            Post p = own(r.me(), r.needInt("pId"));
            if (p.type != Consts.POST_ACTIVITY) throw refuse("活动不存在");
            int stop = r.needInt("stopType");
            if (stop != Consts.SIGN_STOPPED && stop != Consts.SIGN_OPEN) throw refuse("参数格式错误: stopType");
            if (p.start < System.currentTimeMillis()) throw refuse("活动已结束");
            p.canSign = stop;
            return ok(stop == Consts.SIGN_OPEN ? "已开启报名" : "已停止报名");
        });
        routes.put("/sv1/userAct/myReleased", r -> mine(r, false));
        routes.put("/sv1/userPost/myPostList", r -> mine(r, false));
        routes.put("/sv1/userAct/myJoinactivityList", r -> mine(r, true));
        routes.put("/sv1/userPost/getHotWord", this::hotWords);
        routes.put("/sv1/userPost/getActivityType", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement t : store.activityTypes) {
                int id = t.getAsJsonArray().get(0).getAsInt();
                list.add(obj("uaTypeId", id, "uaTypeName", t.getAsJsonArray().get(1).getAsString(), "uaIndex", list.size(),
                        "indexX", list.size(), "uaTypeState", 1, "uaTypeType", 0));
            }
            return ok(list);
        });
        routes.put("/sv1/userPost/findWebSiteShuffling", r -> {
            // the banners are the official account's newest activities, videos and lives (the banner opens any other post as an activity)
            List<Object> list = new ArrayList<>();
            for (Post p : newest(p -> p.user == Consts.OFFICIAL_ID && (p.type == Consts.POST_ACTIVITY || p.type >= Consts.POST_VIDEO) && visibleTo(p, r.user))) if (list.size() < 5) list.add(views.post(p, r.user));
            return ok(list);
        });
        routes.put("/sv1/userPost/getLiveHotVideoList", this::liveHotVideos);
        routes.put("/sv1/userPost/directList", this::lives);
        routes.put("/sv1/userPost/shareDirect", r -> {
            Post p = visible(r.me(), r.needInt("pid"));
            if (p.type != Consts.POST_LIVE) throw refuse("直播不存在");
            r.me().unlocked.add(p.id);
            return ok("分享成功");
        });
        routes.put("/sv1/userPost/insertVideoRecord", r -> {
            visible(r.user, r.needInt("uPostId")).views++;
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- access

    private boolean visibleTo(Post p, User viewer) {
        if (p.deleted) return false;
        if (viewer != null && viewer.black.contains(p.user)) return false;
        if (p.visible != Consts.VISIBLE_SCHOOL) return true;
        return viewer != null && (viewer.id == p.user || store.sameSchool(viewer, store.users.get(p.user)));
    }

    private Post visible(User viewer, int pid) {
        Post p = store.posts.get(pid);
        if (p == null || !visibleTo(p, viewer)) throw refuse("内容不存在或已被删除");
        return p;
    }

    private Post own(User me, int pid) {
        Post p = store.posts.get(pid);
        if (p == null || p.deleted) throw refuse("内容不存在或已被删除");
        if (p.user != me.id) throw refuse("只能操作自己发布的内容");
        return p;
    }

    private List<Post> newest(Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : store.posts.values()) if (filter.test(p)) list.add(p);
        list.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
        return list;
    }

    private void mentions(String text, User from, int postId) {
        if (text == null) return;
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            int id = Integer.parseInt(m.group(2));
            if (store.users.containsKey(id)) store.notify(id, from.id, Consts.FEED_MENTION, Consts.OBJ_POST, postId, null, null, 0);
        }
    }

    // ---------------------------------------------------------------- publish

    private Object publish(Req r, Post editing) {
        User me = r.me();
        int type = editing != null ? editing.type : r.integer("postType", Consts.POST_MOMENT);
        if (type < Consts.POST_ACTIVITY || type > Consts.POST_VIDEO) throw refuse("帖子类型不正确");
        if (editing != null && type != Consts.POST_ACTIVITY) throw refuse("只能编辑活动");
        String title = r.str("title"), content = r.str("content"), resources = r.str("resource");
        int faceless = r.integer("postFaceless", 0);
        if (faceless == 1 && me.auth != Consts.AUTH_PASSED) throw refuse("匿名发布需要先完成身份认证");
        if (content != null && content.length() > 3000) throw refuse("内容不能超过3000字");
        List<Integer> types = r.ints("acTypes");
        Post p = editing != null ? editing : new Post();
        if (type == Consts.POST_ACTIVITY) {
            if (title == null || title.trim().isEmpty()) throw refuse("请填写活动名称");
            if (title.length() > 30) throw refuse("活动名称不能超过30字");
            if (r.str("postLocation") == null) throw refuse("请填写活动地点");
            long start = Views.parseTime(r.str("acTime"));
            if (start < 0) throw refuse("请填写活动时间");
            if (editing == null && start < System.currentTimeMillis()) throw refuse("活动时间不能早于当前时间");
            if (r.str("uacResource") == null) throw refuse("请上传封面");
            if (types.isEmpty()) throw refuse("请选择类别");
            for (int t : types) {
                boolean known = false;
                for (JsonElement e : store.activityTypes) known |= e.getAsJsonArray().get(0).getAsInt() == t;
                if (!known) throw refuse("活动类别不存在");
            }
            p.start = start;
            p.cover = r.str("uacResource");
            p.host = r.str("acHost");
            p.addition = r.str("timeAdd");
            p.cityCode = r.str("uacCityCode");
        } else {
            if ((title == null || title.trim().isEmpty()) && (type == Consts.POST_MOMENT || type == Consts.POST_VIDEO)) throw refuse("帖子标题不能为空");
            if (content == null && resources == null) throw refuse("内容不能为空");
        }
        String[] res = resources == null ? new String[0] : resources.split(",");
        p.media = res.length == 0 ? Consts.MEDIA_TEXT : res.length > 1 ? Consts.MEDIA_IMAGES : VIDEO.matcher(res[0]).matches() ? Consts.MEDIA_VIDEO : Consts.MEDIA_IMAGE;
        p.type = type;
        p.title = title == null ? null : title.replace("\n", "").trim();
        p.content = content;
        p.resources = resources;
        p.width = r.integer("width", 0);
        p.height = r.integer("height", 0);
        p.thumb = r.str("uPostImage");
        p.faceless = faceless;
        p.visible = r.integer("postVisible", Consts.VISIBLE_PUBLIC);
        p.followees = r.str("myFollowees");
        p.location = r.str("postLocation");
        p.topics = types.isEmpty() ? null : join(types);
        if (r.integer("isQr", 0) == 1) {
            List<String> options = r.strs("qrOptions");
            if (r.str("qrDescription") == null) throw refuse("请填写投票标题");
            if (options.size() < 2) throw refuse("投票至少需要两个选项");
            p.vote = store.vote(r.str("qrDescription"), r.integer("qrType", Consts.VOTE_SINGLE), options);
        }
        p.updated = System.currentTimeMillis();
        if (editing == null) {
            p.id = store.nextId();
            p.user = me.id;
            store.posts.put(p.id, p);
            if (type == Consts.POST_ACTIVITY) {
                Group g = new Group();
                g.id = store.nextId();
                g.creator = me.id;
                g.type = Consts.GROUP_ACTIVITY;
                g.activity = p.id;
                g.image = p.cover;
                SocialRoutes.join(g, me.id);
                store.groups.put(g.id, g);
                p.groupId = g.id;
            }
        }
        Group g = store.groups.get(p.groupId);
        if (g != null) g.name = p.title;
        mentions(p.content, me, p.id);
        return ok(String.valueOf(p.id));
    }

    private static String join(List<Integer> ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : ",").append(id);
        return s.toString();
    }

    // ---------------------------------------------------------------- lists

    /**
     * The first page's time: sent back with later pages so items published since don't shift them.
     * It is written to the second, so it stands for the whole of that second.
     */
    private static long firstTime(Req r) {
        long t = Views.parseTime(r.str("firstTime"));
        return t < 0 ? System.currentTimeMillis() : t + 999;
    }

    private static boolean hasTopic(Post p, String ids) {
        if (p.topics == null) return false;
        for (String id : ids.split(",")) if (Arrays.asList(p.topics.split(",")).contains(id.trim())) return true;
        return false;
    }

    private static boolean matches(Post p, String search) {
        for (String s : new String[]{p.title, p.content, p.location, p.host}) if (s != null && s.contains(search)) return true;
        return false;
    }

    private void searched(int category, String search) {
        if (search != null) store.hotWords.computeIfAbsent(category, k -> new LinkedHashMap<>()).merge(search.trim(), 1, Integer::sum);
    }

    /** The activities (home feed, category, own school) or, for attentionList, the followed users' activities and posts. */
    private Object activities(Req r, boolean followed) {
        int visible = r.integer("postVisible", Consts.VISIBLE_PUBLIC), days = r.integer("timeFilter", 0), city = r.integer("cityFilter", 0);
        User me = followed || visible == Consts.VISIBLE_SCHOOL ? r.me() : r.user;
        long until = firstTime(r), now = System.currentTimeMillis();
        String types = r.str("typeFilter"), search = r.str("search");
        Calendar dayEnd = Calendar.getInstance();
        dayEnd.set(Calendar.HOUR_OF_DAY, 0);
        dayEnd.set(Calendar.MINUTE, 0);
        dayEnd.set(Calendar.SECOND, 0);
        dayEnd.add(Calendar.DAY_OF_MONTH, days);
        List<Object> list = new ArrayList<>();
        for (Post p : newest(p -> p.time <= until && visibleTo(p, me))) {
            if (followed ? !me.follows.contains(p.user) || p.faceless == 1 || p.type == Consts.POST_LIVE : p.type != Consts.POST_ACTIVITY) continue;
            if (visible == Consts.VISIBLE_SCHOOL && !store.sameSchool(me, store.users.get(p.user))) continue;
            if (types != null && !hasTopic(p, types)) continue;
            if (days > 0 && (p.type != Consts.POST_ACTIVITY || p.start < now || p.start >= dayEnd.getTimeInMillis())) continue;
            if (city == 1 && (me == null || p.cityCode == null || !p.cityCode.equals(String.valueOf(me.areaId)))) continue;
            if (search != null && !matches(p, search)) continue;
            list.add(p);
        }
        searched(0, search);
        List<Object> shown = new ArrayList<>();
        for (Object p : slice(list, r.integer("offset", 0), r.integer("count", 10))) shown.add(views.post((Post) p, me));
        if (!followed) return page(shown, r.integer("offset", 0), Views.time(until));
        Map<String, Object> m = ok(obj("attentionSize", me.follows.size(), "attentionList", shown));
        m.put("currentTime", Views.time(until));
        return m;
    }

    /** Posts of one type (4 and 5: videos), by topic and search, sorted by latest reply, latest publish or heat. */
    private Object posts(Req r) {
        long until = firstTime(r);
        int type = r.integer("postType", Consts.POST_MOMENT), topic = r.integer("topicType", 0), sort = r.integer("sortType", Consts.SORT_NEW);
        String search = r.str("search");
        List<Post> list = newest(p -> p.time <= until && visibleTo(p, r.user)
                && (Consts.isVideoList(type) ? p.type == Consts.POST_VIDEO || (p.media == Consts.MEDIA_VIDEO && p.type != Consts.POST_LIVE) : p.type == type)
                && (topic == 0 || hasTopic(p, String.valueOf(topic))) && (search == null || matches(p, search)));
        if (sort == Consts.SORT_REPLY) list.sort(Comparator.comparingLong((Post p) -> p.lastReply).reversed());
        if (sort == Consts.SORT_HOT) list.sort(Comparator.comparingInt((Post p) -> p.likes.size() * 2 + views.commentCount(p.id) * 3 + p.views).reversed());
        searched(Consts.isVideoList(type) ? 2 : 1, search);
        List<Object> shown = new ArrayList<>();
        for (Post p : slice(list, r.integer("offset", 0), r.integer("count", 10))) shown.add(views.post(p, r.user));
        Map<String, Object> m = page(shown, r.integer("offset", 0), Views.time(until));
        m.put("currentTime", Views.time(until));
        return m;
    }

    /** A user's published posts and activities, or the activities they signed up for. */
    private Object mine(Req r, boolean joined) {
        int uid = r.str("uId") == null ? r.me().id : r.integer("uId", 0);
        User u = account.user(uid);
        boolean self = r.user != null && r.user.id == uid;
        List<Post> list = newest(p -> visibleTo(p, r.user) && (joined
                ? p.type == Consts.POST_ACTIVITY && p.user != uid && store.groups.get(p.groupId).members.containsKey(uid)
                : p.user == uid && (self || p.faceless == 0)));
        List<Object> shown = new ArrayList<>();
        for (Post p : slice(list, r.integer("offset", 0), r.integer("count", 10))) shown.add(views.post(p, r.user));
        return page(shown, r.integer("offset", 0), null);
    }

    // ---------------------------------------------------------------- likes, comments, replies

    private Object comment(Req r) {
        User me = r.me();
        int type = r.needInt("type"), objType = r.integer("objType", Consts.OBJ_POST), pid = r.needInt("pid");
        if (type == Consts.LIKE || type == Consts.DISLIKE) {
            if (objType == Consts.OBJ_COMMENT) {
                Comment c = store.comments.get(pid);
                if (c == null || c.deleted) throw refuse("评论不存在或已被删除");
                boolean undo = c.likes.remove(me.id);
                if (!undo) {
                    c.likes.add(me.id);
                    store.notify(c.user, me.id, Consts.FEED_LIKE, Consts.OBJ_COMMENT, c.post, "赞了你的评论", null, 0);
                }
                Map<String, Object> m = ok(obj("isLike", undo ? 0 : 1, "postLikeCount", c.likes.size(), "uPostId", c.post));
                m.put("msg", undo ? "已取消点赞" : "点赞成功");
                return m;
            }
            if (objType == Consts.OBJ_PAGE) throw refuse("内容不存在");
            Post p = visible(me, pid);
            boolean undo = (type == Consts.LIKE ? p.likes : p.dislikes).remove(me.id);
            if (!undo) {
                (type == Consts.LIKE ? p.likes : p.dislikes).add(me.id);
                (type == Consts.LIKE ? p.dislikes : p.likes).remove(me.id);
                if (type == Consts.LIKE) store.notify(p.user, me.id, Consts.FEED_LIKE, Consts.OBJ_POST, p.id, "赞了你的" + (p.type == Consts.POST_ACTIVITY ? "活动" : "帖子"), null, 0);
            }
            Map<String, Object> m = ok(views.post(p, me));
            m.put("msg", undo ? "已取消" : "操作成功");
            return m;
        }
        if (type != Consts.COMMENT && type != Consts.REPLY) throw refuse("不支持的操作类型");
        if (objType == Consts.OBJ_PAGE) throw refuse("内容不存在");
        Post p = visible(me, pid);
        String content = r.str("content"), resource = r.str("resource");
        if ((content == null || content.trim().isEmpty()) && resource == null) throw refuse("不可以发送空回复");
        if (content != null && content.length() > 300) throw refuse("回复内容不能超过300字");
        int faceless = r.integer("commentFaceless", 0);
        if (faceless == 1 && me.auth != Consts.AUTH_PASSED) throw refuse("匿名评论需要先完成身份认证");
        Comment c = new Comment();
        if (type == Consts.REPLY) {
            Comment top = store.comments.get(r.integer("belongToCommentId", 0));
            if (top == null || top.deleted || top.post != p.id || top.belongTo != 0) throw refuse("评论不存在或已被删除");
            Comment target = r.integer("replyCommentId", 0) == 0 ? top : store.comments.get(r.integer("replyCommentId", 0));
            if (target == null || target.deleted || (target != top && target.belongTo != top.id)) throw refuse("评论不存在或已被删除");
            c.belongTo = top.id;
            c.replyComment = target.id;
            c.replyTo = r.integer("replyTo", 0) != 0 ? account.user(r.integer("replyTo", 0)).id : target.user;
        }
        c.id = store.nextId();
        c.post = p.id;
        c.user = me.id;
        c.type = type;
        c.objType = objType;
        c.content = content;
        c.resource = resource;
        // CommentPresenter sends JSON of a null ResourceSize as "null"
        c.imageDetail = "null".equals(r.str("imageDetail")) ? null : r.str("imageDetail");
        c.faceless = faceless;
        store.comments.put(c.id, c);
        p.lastReply = c.time;
        int to = type == Consts.REPLY ? c.replyTo : p.user;
        store.notify(to, me.id, Consts.FEED_REPLY, objType, p.id, content, resource, faceless);
        mentions(content, me, p.id);
        return ok(views.post(p, me));
    }

    /** Top-level comments of a post, newest first, by offset; firstTime keeps the pages steady. */
    private Object forumComments(Req r) {
        Post p = visible(r.user, r.needInt("uPostId"));
        long until = firstTime(r);
        String first = Views.time(until);
        List<Comment> list = views.topComments(p.id);
        list.removeIf(c -> c.time > until);
        list.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        List<Object> shown = new ArrayList<>();
        for (Comment c : slice(list, r.integer("offset", 0), r.integer("count", 10))) shown.add(views.comment(c, r.user, first));
        return page(shown, r.integer("offset", 0), first);
    }

    /** Top-level comments of an activity, newest first, older than startId (0: from the newest). */
    private Object squareComments(Req r) {
        Post p = visible(r.user, r.needInt("uPostId"));
        int startId = r.integer("startId", 0);
        List<Comment> list = views.topComments(p.id);
        list.removeIf(c -> startId > 0 && c.id >= startId);
        list.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        List<Object> shown = new ArrayList<>();
        for (Comment c : slice(list, 0, r.integer("count", 10))) shown.add(views.comment(c, r.user, null));
        return page(shown, startId, null);
    }

    /** Replies of one comment, oldest first, after startId. */
    private Object squareReplies(Req r) {
        Comment top = store.comments.get(r.needInt("acCommentId"));
        if (top == null || top.deleted) throw refuse("评论不存在或已被删除");
        visible(r.user, top.post);
        int startId = r.integer("startId", 0);
        List<Comment> list = views.replies(top.id);
        list.removeIf(c -> c.id <= startId);
        List<Object> shown = new ArrayList<>();
        for (Comment c : slice(list, 0, r.integer("count", 10))) shown.add(views.comment(c, r.user, null));
        return page(shown, startId, null);
    }

    /** The commenter or the post's author deletes a comment, with its replies. */
    private Object deleteComment(Req r) {
        User me = r.me();
        Comment c = store.comments.get(r.needInt("cid"));
        if (c == null || c.deleted || c.post != r.needInt("pid")) throw refuse("评论不存在或已被删除");
        if (c.user != me.id && store.posts.get(c.post).user != me.id) throw refuse("无权删除该评论");
        c.deleted = true;
        for (Comment reply : views.replies(c.id)) reply.deleted = true;
        return ok("删除成功");
    }

    private Object vote(Req r) {
        User me = r.me();
        int questionId = r.needInt("questionId");
        Vote v = null;
        for (Post p : store.posts.values()) if (p.vote != null && p.vote.id == questionId && visibleTo(p, me)) v = p.vote;
        if (v == null) throw refuse("投票不存在");
        if (v.voters.contains(me.id)) throw refuse("您已经投过票了");
        List<Integer> chosen = r.ints("optionIds");
        if (chosen.isEmpty()) throw refuse("请选择投票选项");
        if (v.type == Consts.VOTE_SINGLE && chosen.size() > 1) throw refuse("该投票为单选");
        List<Option> options = new ArrayList<>();
        for (int id : chosen) {
            Option found = null;
            for (Option o : v.options) if (o.id == id) found = o;
            if (found == null) throw refuse("投票选项不存在");
            options.add(found);
        }
        for (Option o : options) o.voters.add(me.id);
        v.voters.add(me.id);
        return ok("投票成功");
    }

    // ---------------------------------------------------------------- collections

    private Object collect(Req r) {
        User me = r.me();
        // a page is collected by its name (visitName); its pid is the page's id
        int pid = r.integer("type", 0) == Consts.COLLECT_PAGE ? 0 : r.integer("pid", 0);
        String visitName = r.str("visitName");
        if (pid != 0) {
            visible(me, pid);
            if (views.collected(me.id, pid)) throw refuse("您已收藏过该内容");
        } else if (visitName == null) {
            throw refuse("缺少参数: pid");
        } else {
            if (!store.pages.containsKey(Views.pageName(visitName))) throw refuse("页面不存在");
            if (views.collectedPage(me.id, visitName)) throw refuse("您已收藏过该内容");
        }
        Collect c = new Collect();
        c.id = store.nextId();
        c.user = me.id;
        c.post = pid;
        c.visitName = visitName;
        c.content = r.str("content");
        c.resource = r.str("resource");
        c.type = r.integer("type", 0);
        c.source = r.integer("sourceName", 0);
        store.collects.add(c);
        return ok("收藏成功");
    }

    /** My collections, newest first: posts as CollectionEntity, pages with uPostType -1. */
    private Object collection(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (int i = store.collects.size() - 1; i >= 0; i--) {
            Collect c = store.collects.get(i);
            if (c.user != me.id) continue;
            Post p = store.posts.get(c.post);
            if (p != null && visibleTo(p, me)) list.add(views.post(p, me));
            else if (c.post == 0) list.add(obj("uPostId", 0, "uPostType", -1, "uPostTitle", c.content, "uPostResources", c.visitName, "uPostResource", c.resource, "uPostTime", Views.time(c.time)));
        }
        return page(slice(list, r.integer("offset", 0), r.integer("count", 10)), r.integer("offset", 0), null);
    }

    // ---------------------------------------------------------------- sign-up

    private Post activityOfGroup(int gpId) {
        for (Post p : store.posts.values()) if (p.type == Consts.POST_ACTIVITY && p.groupId == gpId && !p.deleted) return p;
        throw refuse("活动不存在或已被删除");
    }

    private Object signUp(Req r) {
        User me = r.me();
        Post p = activityOfGroup(r.needInt("gpId"));
        visible(me, p.id);
        if (p.user == me.id) throw refuse("不能报名自己发布的活动");
        if (p.start < System.currentTimeMillis()) throw refuse("活动已结束");
        if (p.canSign == Consts.SIGN_STOPPED) throw refuse("活动已停止报名");
        Group g = store.groups.get(p.groupId);
        if (g.members.containsKey(me.id)) throw refuse("您已报名该活动");
        if (g.members.size() >= Consts.GROUP_LIMIT) throw refuse("报名人数已满");
        SocialRoutes.join(g, me.id);
        return ok("报名成功");
    }

    private Object signDown(Req r) {
        User me = r.me();
        Post p = activityOfGroup(r.needInt("gpId"));
        Group g = store.groups.get(p.groupId);
        if (p.user == me.id || !g.members.containsKey(me.id)) throw refuse("您还没有报名该活动");
        if (p.start < System.currentTimeMillis()) throw refuse("活动已结束");
        g.members.remove(me.id);
        g.updated = System.currentTimeMillis();
        return ok("已取消报名");
    }

    // ---------------------------------------------------------------- hot words, videos, lives

    private Object hotWords(Req r) {
        Map<String, Integer> words = store.hotWords.getOrDefault(r.needInt("category"), new LinkedHashMap<>());
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(words.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : slice(sorted, 0, 10)) list.add(obj("value", e.getKey(), "score", String.valueOf(e.getValue())));
        return ok(list);
    }

    private boolean isVideo(Post p) {
        return p.type == Consts.POST_VIDEO || (p.media == Consts.MEDIA_VIDEO && p.type != Consts.POST_LIVE);
    }

    /** Three grids in one list: lives (type 0), hot videos (1), new videos (2). */
    private Object liveHotVideos(Req r) {
        int per = Math.max(1, r.integer("count", 12) / 3), offset = r.integer("offset", 0) / 3;
        List<Post> lives = newest(p -> p.type == Consts.POST_LIVE && visibleTo(p, r.user));
        lives.sort(Comparator.comparingLong((Post p) -> p.directTime).reversed());
        List<Post> fresh = newest(p -> isVideo(p) && visibleTo(p, r.user));
        List<Post> hot = new ArrayList<>(fresh);
        hot.sort(Comparator.comparingInt((Post p) -> p.views + p.likes.size() * 2).reversed());
        List<Object> list = new ArrayList<>();
        int grid = Consts.GRID_LIVE;
        for (List<Post> group : Arrays.asList(lives, hot, fresh)) {
            for (Post p : slice(group, offset, per)) {
                Map<String, Object> m = views.post(p, r.user);
                m.put("type", grid);
                list.add(m);
            }
            grid = grid == Consts.GRID_LIVE ? Consts.GRID_HOT : Consts.GRID_NEW;
        }
        return ok(list);
    }

    /** The lives, latest first, grouped by day (MoreLiveBean: date, result); MoreLiveListActivity pages by days. */
    private Object lives(Req r) {
        String search = r.str("search");
        List<Post> lives = newest(p -> p.type == Consts.POST_LIVE && visibleTo(p, r.user) && (search == null || matches(p, search)));
        lives.sort(Comparator.comparingLong((Post p) -> p.directTime).reversed());
        searched(2, search);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Post p : lives) {
            days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(p.directTime), k -> new ArrayList<>()).add(views.post(p, r.user));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) list.add(obj("date", e.getKey(), "result", e.getValue()));
        return ok(slice(list, r.integer("offset", 0), r.integer("count", 10)));
    }
}
