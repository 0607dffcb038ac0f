package com.fendania.backend;

import com.fendania.backend.BackendServer.Req;
import com.fendania.backend.BackendServer.Route;
import com.fendania.backend.Store.Application;
import com.fendania.backend.Store.Group;
import com.fendania.backend.Store.Notice;
import com.fendania.backend.Store.Post;
import com.fendania.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.fendania.backend.BackendServer.ok;
import static com.fendania.backend.BackendServer.page;
import static com.fendania.backend.BackendServer.refuse;
import static com.fendania.backend.BackendServer.slice;
import static com.fendania.backend.Views.obj;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): follows and
 * fans, friend applications, friends, remarks, the blacklist, group chats, notifications, and the
 * people finders.
 */
final class SocialRoutes {

    private final Store store;
    private final Views views;
    private final AccountRoutes account;

    SocialRoutes(BackendServer server, AccountRoutes account) {
        this.store = server.store;
        this.views = server.views;
        this.account = account;
    }

    void register(Map<String, Route> routes) {
        routes.put("/sv1/followship/follow", this::follow);
        routes.put("/sv1/userPost/findMyAttention", r -> contacts(r, true));
        routes.put("/sv1/userPost/findMyFans", r -> contacts(r, false));
        routes.put("/sv1/relationship/listWithDp", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (int id : me.friends) list.add(views.friend(store.users.get(id), me));
            return page(list, 0, null);
        });
        routes.put("/sv1/relationship/addApplication", this::apply);
        routes.put("/sv1/relationship/applicationRecord", this::applications);
        routes.put("/sv1/relationship/passApplication", this::accept);
        routes.put("/sv1/relationship/del", r -> {
            User me = r.me(), other = friend(me, r.needInt("followerId"));
            me.friends.remove(other.id);
            other.friends.remove(me.id);
            me.remarks.remove(other.id);
            other.remarks.remove(me.id);
            return ok("删除成功");
        });
        routes.put("/sv1/relationship/remark", r -> {
            User me = r.me(), other = friend(me, r.needInt("followerId"));
            me.remarks.put(other.id, r.need("followshipTagName").trim());
            return ok("修改成功");
        });
        routes.put("/sv1/black_list/list", r -> {
            List<String> ids = new ArrayList<>();
            for (int id : r.me().black) ids.add(String.valueOf(id));
            return page(ids, 0, null);
        });
        routes.put("/sv1/black_list/add", r -> {
            User me = r.me(), other = account.user(r.needInt("uid"));
            if (other == me) throw refuse("不能将自己加入黑名单");
            me.black.add(other.id);
            return ok("已加入黑名单");
        });
        routes.put("/sv1/black_list/remove", r -> {
            if (!r.me().black.remove(r.needInt("uid"))) throw refuse("该用户不在黑名单中");
            return ok("已移除黑名单");
        });
        routes.put("/sv1/gp_manage/create", this::createGroup);
        routes.put("/sv1/gp_manage/gpList", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Group g : store.groups.values()) if (g.members.containsKey(me.id)) list.add(views.group(g, me));
            return page(list, 0, null);
        });
        routes.put("/sv1/gp_manage/gpInfo", r -> {
            User me = r.me();
            Group g = member(me, r.needInt("gpId"));
            Map<String, Object> m = ok(null);
            m.put("group", views.group(g, me));
            m.put("datas", views.members(g));
            return m;
        });
        routes.put("/sv1/gp_manage/update", this::updateGroup);
        routes.put("/sv1/gp_member/add", this::addMembers);
        routes.put("/sv1/gp_member/remove", this::removeMembers);
        routes.put("/sv1/gp_member/leave", r -> {
            User me = r.me();
            Group g = member(me, r.needInt("gpId"));
            if (g.creator == me.id) throw refuse("群主不能退出群聊，请先转让群主");
            g.members.remove(me.id);
            g.updated = System.currentTimeMillis();
            return ok("已退出群聊");
        });
        routes.put("/sv1/userPost/getAllFeedInfo", this::feed);
        routes.put("/sv1/userPost/resetLastTime", r -> {
            r.me().feedReadTime = System.currentTimeMillis();
            return ok(null);
        });
        routes.put("/sv1/userPost/cleanFeedInfo", r -> {
            User me = r.me();
            if (r.needInt("id") != me.id) throw refuse("无权清空他人的通知");
            store.notices.removeIf(n -> n.to == me.id);
            return ok("清空成功");
        });
        routes.put("/sv1/userPost/findFriendByDim", this::findByDimension);
        routes.put("/sv1/userPost/findYouMayInterestPeople", this::mayInterest);
        routes.put("/sv1/account/getActivityAndFansCount", r -> {
            User u = account.user(r.needInt("userId"));
            int activities = 0;
            for (Post p : store.posts.values()) if (p.user == u.id && !p.deleted && p.type == Consts.POST_ACTIVITY) activities++;
            return ok(java.util.Arrays.asList(obj("type", "fansSize", "size", store.fansOf(u.id)), obj("type", "activitiSize", "size", activities)));
        });
    }

    // ---------------------------------------------------------------- follows and friends

    private Object follow(Req r) {
        User me = r.me(), other = account.user(r.needInt("uId"));
        if (other == me) throw refuse("不能关注自己");
        if (r.needInt("flag") == Consts.UNFOLLOW) {
            if (!me.follows.remove(other.id)) throw refuse("您还没有关注该用户");
            return ok("已取消关注");
        }
        if (other.black.contains(me.id)) throw refuse("对方已将你加入黑名单");
        if (!me.follows.add(other.id)) throw refuse("您已关注该用户");
        store.notify(other.id, me.id, Consts.FEED_FOLLOW, 0, 0, "关注了你", null, 0);
        return ok("关注成功");
    }

    /** The users I follow, or my fans; the list goes in data (AddressPresenter reads t.data) and datas. */
    private Object contacts(Req r, boolean followees) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (!(followees ? me.follows.contains(u.id) : u.follows.contains(me.id))) continue;
            Map<String, Object> m = views.friend(u, me);
            m.put("followerId", followees ? me.id : u.id);
            m.put("followeeId", followees ? u.id : me.id);
            list.add(m);
        }
        Map<String, Object> m = page(list, 0, null);
        m.put("data", list);
        return m;
    }

    private User friend(User me, int id) {
        User other = account.user(id);
        if (!me.friends.contains(other.id)) throw refuse("对方不是你的好友");
        return other;
    }

    private Object apply(Req r) {
        User me = r.me(), other = account.user(r.needInt("followeeId"));
        if (other == me) throw refuse("不能添加自己为好友");
        if (me.friends.contains(other.id)) throw refuse("你们已经是好友了");
        if (other.black.contains(me.id)) throw refuse("对方已将你加入黑名单");
        Application a = null;
        for (Application x : store.applications.values()) if (x.from == me.id && x.to == other.id && x.status == Consts.APPLY_PENDING) a = x;
        if (a == null) {
            a = new Application();
            a.id = store.nextId();
            a.from = me.id;
            a.to = other.id;
            store.applications.put(a.id, a);
        }
        a.msg = r.str("msg");
        a.tag = r.str("tagName");
        a.updated = System.currentTimeMillis();
        return ok("申请已发送");
    }

    /** The applications sent to me, newest first (EntityRespFriendRequest: the applicant and the application). */
    private Object applications(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        List<Application> mine = new ArrayList<>();
        for (Application a : store.applications.values()) if (a.to == me.id) mine.add(a);
        mine.sort(Comparator.comparingLong((Application a) -> a.updated).reversed());
        for (Application a : mine) {
            Map<String, Object> m = views.user(store.users.get(a.from), me);
            m.put("gpApplyId", a.id);
            m.put("gpApplicant", a.from);
            m.put("gpAppliedId", a.to);
            m.put("gpApplyMsg", a.msg);
            m.put("gpApplyStatus", a.status);
            m.put("gpApplyState", 1);
            m.put("gpApplyType", 0);
            m.put("gpApplyCreateTime", Views.time(a.time));
            m.put("gpApplyUpdateTime", Views.time(a.updated));
            list.add(m);
        }
        return page(list, 0, null);
    }

    private Object accept(Req r) {
        User me = r.me(), other = account.user(r.needInt("followerId"));
        Application a = null;
        for (Application x : store.applications.values()) if (x.from == other.id && x.to == me.id && x.status == Consts.APPLY_PENDING) a = x;
        if (a == null) throw refuse("好友申请不存在或已处理");
        a.status = Consts.APPLY_ACCEPTED;
        a.updated = System.currentTimeMillis();
        me.friends.add(other.id);
        other.friends.add(me.id);
        if (a.tag != null) other.remarks.put(me.id, a.tag);
        return ok(views.user(other, me));
    }

    // ---------------------------------------------------------------- groups

    private Group member(User me, int gpId) {
        Group g = store.groups.get(gpId);
        if (g == null) throw refuse("群聊不存在");
        if (!g.members.containsKey(me.id)) throw refuse("你不在该群聊中");
        return g;
    }

    /** Users the inviter may bring in: existing friends. */
    private List<User> invitees(User me, List<Integer> ids) {
        List<User> list = new ArrayList<>();
        for (int id : ids) {
            if (id == me.id) continue;
            User u = account.user(id);
            if (!me.friends.contains(id)) throw refuse("只能邀请好友加入群聊");
            list.add(u);
        }
        return list;
    }

    static void join(Group g, int userId) {
        if (g.members.containsKey(userId)) return;
        g.members.put(userId, null);
        g.joined.put(userId, System.currentTimeMillis());
        g.updated = System.currentTimeMillis();
    }

    private Object createGroup(Req r) {
        User me = r.me();
        List<User> invited = invitees(me, r.ints("memberId"));
        if (invited.size() < 2) throw refuse("群聊至少需要三人");
        if (invited.size() + 1 > Consts.GROUP_LIMIT) throw refuse("群成员已达上限");
        Group g = new Group();
        g.id = store.nextId();
        g.creator = me.id;
        g.type = Consts.GROUP_CHAT;
        String name = r.str("name");
        if (name == null) {
            StringBuilder s = new StringBuilder();
            for (User u : invited) s.append(u.name).append('、');
            name = s.append(me.name).toString();
        }
        g.name = name;
        join(g, me.id);
        for (User u : invited) join(g, u.id);
        store.groups.put(g.id, g);
        return ok(views.group(g, me));
    }

    private Object updateGroup(Req r) {
        User me = r.me();
        Group g = member(me, r.needInt("gpId"));
        String type = r.need("updateType"), value = r.need("value").trim();
        switch (type) {
            case "ugpName":
                g.name = value;
                break;
            case "gpmNickName":
                g.members.put(me.id, value);
                break;
            case "ugpCreator":
                if (g.creator != me.id) throw refuse("只有群主可以转让群主");
                int owner = r.needInt("value");
                if (!g.members.containsKey(owner)) throw refuse("新群主不在该群聊中");
                g.creator = owner;
                break;
            default:
                throw refuse("不支持的修改类型");
        }
        g.updated = System.currentTimeMillis();
        return ok("修改成功");
    }

    private Object addMembers(Req r) {
        User me = r.me();
        Group g = member(me, r.needInt("gpId"));
        List<User> invited = invitees(me, r.ints("memberId"));
        if (invited.isEmpty()) throw refuse("请选择要邀请的好友");
        if (g.members.size() + invited.size() > Consts.GROUP_LIMIT) throw refuse("群成员已达上限");
        for (User u : invited) join(g, u.id);
        return ok("邀请成功");
    }

    private Object removeMembers(Req r) {
        User me = r.me();
        Group g = member(me, r.needInt("gpId"));
        if (g.creator != me.id) throw refuse("只有群主可以移除群成员");
        List<Integer> ids = r.ints("memberId");
        if (ids.contains(me.id)) throw refuse("群主不能移除自己");
        for (int id : ids) if (!g.members.containsKey(id)) throw refuse("该用户不在群聊中");
        for (int id : ids) g.members.remove(id);
        g.updated = System.currentTimeMillis();
        return ok("移除成功");
    }

    // ---------------------------------------------------------------- notifications

    /** Newest first, before startTime (0: from the newest); type 0 unread, 1 read, 2 all. */
    private Object feed(Req r) {
        User me = r.me();
        long before = r.lng("startTime", 0);
        int type = r.integer("type", 2), count = r.integer("count", 20);
        List<Object> list = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0 && list.size() < count; i--) {
            Notice n = store.notices.get(i);
            if (n.to != me.id || (before > 0 && n.time >= before)) continue;
            boolean unread = n.time > me.feedReadTime;
            if ((type == Consts.FEED_UNREAD && !unread) || (type == Consts.FEED_READ && unread)) continue;
            list.add(views.notice(n, me));
        }
        return page(list, 0, null);
    }

    // ---------------------------------------------------------------- finding people

    /** dim_1..dim_5: school, city, hobby, major, department; users sorted by how many they match. */
    private Object findByDimension(Req r) {
        User me = r.me();
        String[] dims = new String[5];
        boolean any = false;
        for (int i = 0; i < 5; i++) {
            dims[i] = r.str("dim_" + (i + 1));
            any |= dims[i] != null;
        }
        if (!any) throw refuse("请至少填写一项");
        List<Map<String, Object>> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id == me.id || u.name == null) continue;
            String[] fields = {store.schoolName(u.departmentId), u.location, (u.character == null ? "" : u.character) + " " + (u.signature == null ? "" : u.signature),
                    store.departmentName(u.departmentId), u.dept == null ? store.departmentName(u.departmentId) : u.dept.name};
            int size = 0;
            for (int i = 0; i < 5; i++) if (dims[i] != null && fields[i] != null && fields[i].contains(dims[i].trim())) size++;
            if (size == 0) continue;
            Map<String, Object> m = views.person(u, me);
            m.put("dim_size", size);
            found.add(m);
        }
        found.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("dim_size")).reversed());
        return ok(slice(found, r.integer("offset", 0), r.integer("count", 20)));
    }

    /** People I don't follow yet: same department first, then same school, then by fans. */
    private Object mayInterest(Req r) {
        User me = r.me();
        List<User> candidates = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id != me.id && u.name != null && !me.follows.contains(u.id) && !me.black.contains(u.id)) candidates.add(u);
        }
        candidates.sort(Comparator.comparingInt((User u) -> (u.departmentId == me.departmentId && me.departmentId != 0 ? 2 : 0) + (store.sameSchool(u, me) ? 1 : 0))
                .thenComparingInt(u -> store.fansOf(u.id)).reversed());
        List<Object> list = new ArrayList<>();
        for (User u : slice(candidates, r.integer("offset", 0), r.integer("count", 10))) list.add(views.person(u, me));
        return ok(list);
    }
}
