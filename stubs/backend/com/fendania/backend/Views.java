/*
 * Turns Store records into LinkedHashMap JSON shapes for a given viewer, with times formatted by
 * SimpleDateFormat and the relative trueTime strings computed from the current clock. user hides
 * the birthday, location, position, signature and true name unless canSeeProfile allows them, and
 * adds the phone and salt only for the viewer's own profile. post, commentDetail and comment
 * replace an anonymous (faceless) author with a fixed name and drop the image and department.
 * detail and comment include at most three comments or replies each, while replyNum still counts
 * all of them. post, detail, members and notice look users up through store.users.
 */
package com.fendania.backend;

import com.fendania.backend.Store.Comment;
import com.fendania.backend.Store.Group;
import com.fendania.backend.Store.Notice;
import com.fendania.backend.Store.Option;
import com.fendania.backend.Store.Post;
import com.fendania.backend.Store.User;
import com.fendania.backend.Store.Vote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): the JSON
 * shapes of its records, keyed as the app's models read them (EntityRespLogin/UserInfo/Friend,
 * EntityRespActList, EntityRespComment(Detail), EntityRespGroup(Info), EntityRespNotification, ...).
 * Times are "yyyy-MM-dd HH:mm:ss" strings, also for the models' Date fields.
 */
final class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm", -1 when neither fits. */
    static long parseTime(String s) {
        if (s == null) return -1;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    /** The relative time the feeds show (trueTime). */
    static String trueTime(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60_000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 7 * 24 * 60) return minutes / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    private boolean canSeeProfile(User u, User viewer) {
        if (viewer != null && viewer.id == u.id) return true;
        switch (u.privacy) {
            case Consts.PRIVACY_VERIFIED:
                return viewer != null && viewer.auth == Consts.AUTH_PASSED;
            case Consts.PRIVACY_FRIENDS:
                return viewer != null && u.friends.contains(viewer.id);
            case Consts.PRIVACY_ME:
                return false;
            default:
                return true;
        }
    }

    Map<String, Object> dept(User u) {
        if (u.dept == null) return null;
        return obj("dpdpId", u.dept.id, "dpdpUserId", u.id, "dpdpDepartmentId", u.dept.departmentId, "dpdpState", 1,
                "dpdpDepartmentName", u.dept.name, "dpdpDepartmentImg", u.dept.img, "dpdpDepartmentInto", u.dept.intro,
                "create_time", time(u.dept.created), "update_time", time(u.dept.updated));
    }

    /** A user as EntityRespLogin, EntityRespUserInfo and UserInforModel.DataBean read it; the viewer's relation included. */
    Map<String, Object> user(User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id, open = canSeeProfile(u, viewer);
        Map<String, Object> m = obj("ubInfoId", u.id, "uAccountId", u.id, "uName", u.name, "uImage", u.image,
                "uGender", u.gender, "uDegree", u.degree, "departmentId", u.departmentId, "auth", u.auth,
                "privacy", u.privacy, "uCharacter", u.character, "uIdcardType", u.credentialType,
                "uCreateTime", time(u.created), "uUpdateTime", time(u.updated),
                "followersCount", store.fansOf(u.id), "followeesCount", u.follows.size(), "dpdpInfo", dept(u));
        if (open) {
            m.put("uBirthday", u.birthday);
            m.put("uLocation", u.location);
            m.put("uAreaId", u.areaId);
            m.put("uPosition", u.position);
            m.put("uSignature", u.signature);
            m.put("uTrueName", u.trueName);
        }
        m.put("followShipState", viewer != null && viewer.friends.contains(u.id) ? Consts.FRIEND : Consts.NOT_FRIEND);
        if (self) {
            m.put("uTel", u.tel);
            m.put("uSalt", u.salt);
        } else if (viewer != null) {
            m.put("isAttention", viewer.follows.contains(u.id) ? 1 : 0);
            m.put("tagName", viewer.remarks.get(u.id));
        }
        return m;
    }

    /** A user in the viewer's contacts (EntityRespFriend): friend, followee or fan, with the department. */
    Map<String, Object> friend(User u, User viewer) {
        Map<String, Object> m = user(u, viewer);
        boolean isFriend = viewer.friends.contains(u.id);
        m.put("followerId", viewer.id);
        m.put("followeeId", u.id);
        m.put("followshipState", isFriend ? Consts.FRIEND : Consts.NOT_FRIEND);
        m.put("followshipTagName", viewer.remarks.get(u.id));
        m.put("departmentName", store.departmentName(u.departmentId));
        m.put("departmentParent", store.schoolOf(u.departmentId));
        m.put("dpmbUserId", u.id);
        m.put("dpmbDepartmentId", u.departmentId);
        return m;
    }

    /** A user as a find-people row (AttUserBean, FindUserBean). */
    Map<String, Object> person(User u, User viewer) {
        Map<String, Object> m = user(u, viewer);
        m.put("user_id", u.id);
        m.put("uPostUser", u.id);
        return m;
    }

    private String displayName(User u, User viewer) {
        if (u == null) return null;
        if (viewer != null && viewer.remarks.containsKey(u.id)) return viewer.remarks.get(u.id);
        return u.dept != null ? u.dept.name : u.name;
    }

    /** A post or activity as EntityRespActList (and VideoBean, SlidePictureBean, CollectionEntity) read it. */
    Map<String, Object> post(Post p, User viewer) {
        User author = store.users.get(p.user);
        boolean anonymous = p.faceless == 1;
        String[] res = p.resources == null || p.resources.isEmpty() ? new String[0] : p.resources.split(",");
        Map<String, Object> m = obj("uPostId", p.id, "uPostUser", p.user, "ubInfoId", p.user,
                "uName", anonymous ? "匿名用户" : author.name, "uImage", anonymous ? null : author.image,
                "remark", anonymous || viewer == null ? null : viewer.remarks.get(p.user),
                "dpdpInfo", anonymous ? null : dept(author), "uPostType", p.type, "uPostTitle", p.title,
                "uPostContent", p.content, "uPostResource", res.length > 0 ? res[0] : null, "uPostResources", p.resources,
                "uPostImage", p.thumb, "mediaType", p.media, "mediaWidth", p.width, "mediaHeight", p.height,
                "uPostTime", time(p.time), "uPostUpdate", time(p.updated), "trueTime", trueTime(p.time),
                "uPostVisible", p.visible, "uPostFaceless", p.faceless, "uPostLocation", p.location,
                "uPostTopicTypes", p.topics, "uPostState", 1, "uCheckState", 1,
                "uPostBelongToSchool", store.schoolOf(author.departmentId),
                "postViewCount", p.views, "postLikeCount", p.likes.size(), "postDislikeCount", p.dislikes.size(),
                "commentNum", commentCount(p.id), "isLike", viewer != null && p.likes.contains(viewer.id) ? 1 : 0,
                "isCollect", viewer != null && collected(viewer.id, p.id) ? 1 : 0);
        if (p.type == Consts.POST_ACTIVITY) {
            Group g = store.groups.get(p.groupId);
            m.put("uacId", p.id);
            m.put("uPostActId", p.id);
            m.put("uacName", p.title);
            m.put("uacLocation", p.location);
            m.put("uacResource", p.cover);
            // the optional host and extra time come back as "" when left empty (the edit screen fills them in as text)
            m.put("uacHost", p.host == null ? "" : p.host);
            m.put("uacRemarks", p.content);
            m.put("uacAddition", p.addition == null ? "" : p.addition);
            m.put("uacStartTime", time(p.start));
            m.put("uacCanSin", p.canSign);
            m.put("uacGroupId", p.groupId);
            m.put("signNum", g == null ? 0 : g.members.size() - 1);
            m.put("signUp", viewer != null && g != null && viewer.id != p.user && g.members.containsKey(viewer.id) ? 1 : 0);
        }
        if (p.type == Consts.POST_LIVE) {
            m.put("uDirectUrl", p.directUrl);
            m.put("uDirectTime", time(p.directTime));
            m.put("date", new SimpleDateFormat("yyyy-MM-dd").format(p.directTime));
            m.put("isPreOrLBank", p.directTime < System.currentTimeMillis() ? Consts.LIVE_REPLAY : Consts.LIVE_PREVIEW);
            m.put("isShare", p.shareLock && (viewer == null || !viewer.unlocked.contains(p.id)) ? Consts.SHARE_LOCKED : Consts.SHARE_UNLOCKED);
        }
        if (p.vote != null) m.put("question", vote(p.vote, viewer));
        return m;
    }

    /** The detail of a post or activity: likers, first comments, the activity's group and members. */
    Map<String, Object> detail(Post p, User viewer) {
        Map<String, Object> m = post(p, viewer);
        List<Object> likers = new ArrayList<>();
        for (int id : p.likes) {
            User u = store.users.get(id);
            likers.add(obj("ubInfoId", id, "acCommentUserId", id, "pName", displayName(u, viewer), "uImage", u.image, "dpdpInfo", dept(u)));
        }
        m.put("like", likers);
        List<Object> first = new ArrayList<>();
        for (Comment c : topComments(p.id)) {
            if (first.size() == 3) break;
            first.add(comment(c, viewer, null));
        }
        m.put("commentDetails", first);
        Group g = store.groups.get(p.groupId);
        if (g != null) {
            m.put("group", group(g, viewer));
            m.put("groupMembers", members(g));
        }
        return m;
    }

    int commentCount(int postId) {
        int n = 0;
        for (Comment c : store.comments.values()) if (c.post == postId && !c.deleted && c.type != Consts.LIKE) n++;
        return n;
    }

    List<Comment> topComments(int postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) if (c.post == postId && !c.deleted && c.belongTo == 0) list.add(c);
        return list;
    }

    List<Comment> replies(int commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) if (c.belongTo == commentId && !c.deleted) list.add(c);
        return list;
    }

    boolean collected(int userId, int postId) {
        for (Store.Collect c : store.collects) if (c.user == userId && c.post == postId) return true;
        return false;
    }

    /** Whether the user collected this CMS page; the app's visitName carries the page link's other parameters ("name&flag=1"). */
    boolean collectedPage(int userId, String visitName) {
        for (Store.Collect c : store.collects) if (c.user == userId && c.post == 0 && pageName(c.visitName).equals(pageName(visitName))) return true;
        return false;
    }

    static String pageName(String visitName) {
        return visitName.split("&")[0];
    }

    /** One comment or reply (EntityRespCommentDetail). */
    Map<String, Object> commentDetail(Comment c, User viewer) {
        User u = store.users.get(c.user), to = store.users.get(c.replyTo);
        boolean anonymous = c.faceless == 1;
        return obj("acCommentId", c.id, "acCommentUserId", c.user, "ubInfoId", c.user,
                "acCommentContent", c.content, "acCommentResource", c.resource, "acCommentPostImage", c.imageDetail,
                "acCommentTimestamp", time(c.time), "acCommentType", c.type, "acCommentObjectType", c.objType,
                "acCommentedObjectId", c.post, "acCommentReplyTo", c.replyTo, "acCommentReplyComentId", c.replyComment,
                "acCommentBelongTo", c.belongTo, "acCommentState", 1, "acCommentLikeCount", c.likes.size(),
                "acCommentDislikeCount", 0, "acCommentFaceless", c.faceless, "uPostFaceless", c.faceless,
                "pName", anonymous ? "匿名用户" : displayName(u, viewer), "pfName", anonymous ? null : unitName(u),
                "uImage", anonymous ? null : u.image, "dpdpInfo", anonymous ? null : dept(u),
                "acCommentVisitName", anonymous ? "匿名用户" : displayName(u, viewer),
                "repName", displayName(to, viewer), "acCommentReplyToName", displayName(to, viewer),
                "repFName", unitName(to), "repubInfoId", c.replyTo);
    }

    /** The name of a department account (pfName, repFName: shown in place of the person's name); null for a person. */
    private static String unitName(User u) {
        return u == null || u.dept == null ? null : u.dept.name;
    }

    /** A top-level comment with its first replies (EntityRespComment), or a reply (EntityRespReply); hasLike: the viewer liked it. */
    Map<String, Object> comment(Comment c, User viewer, String firstTime) {
        Map<String, Object> m = obj("comment", commentDetail(c, viewer), "trueTime", trueTime(c.time), "firstTime", firstTime,
                "hasLike", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
        if (c.belongTo == 0) {
            List<Comment> replies = replies(c.id);
            List<Object> shown = new ArrayList<>();
            for (Comment r : replies) {
                if (shown.size() == 3) break;
                shown.add(comment(r, viewer, firstTime));
            }
            m.put("replys", shown);
            m.put("replyNum", replies.size());
        }
        return m;
    }

    Map<String, Object> vote(Vote v, User viewer) {
        List<Object> options = new ArrayList<>();
        int i = 0;
        for (Option o : v.options) {
            options.add(obj("qrQoId", o.id, "qrOpText", o.text, "qrOptionIndex", i, "index", i++, "voteNum", o.voters.size(),
                    "hasVote", viewer != null && o.voters.contains(viewer.id) ? 1 : 0, "qrOpState", 1, "qrOpBelongToQeustion", v.id));
        }
        return obj("qrId", v.id, "qrDescription", v.desc, "qrType", String.valueOf(v.type), "qrMinAns", 1,
                "qrMaxAns", v.type == Consts.VOTE_SINGLE ? 1 : v.options.size(), "qrState", 1, "qrCreateTime", time(v.time),
                "isAnswer", viewer != null && v.voters.contains(viewer.id) ? 1 : 0, "option", options);
    }

    /** A group (EntityRespGroup, EntityRespGroupList). */
    Map<String, Object> group(Group g, User viewer) {
        return obj("ugpId", g.id, "ugpName", g.name, "ugpImage", g.image, "ugpCreator", g.creator, "ugpType", g.type,
                "ugpState", 1, "ugpMemberCount", g.members.size(), "ugpMemberCountLimit", Consts.GROUP_LIMIT,
                "ugpCreateTime", time(g.created), "ugpUpdateTime", time(g.updated),
                "ugpInGroup", viewer != null && g.members.containsKey(viewer.id) ? 1 : 0,
                "gpmNickName", viewer == null ? null : g.members.get(viewer.id));
    }

    /** The members of a group (EntityRespGroupInfo.DatasBean). */
    List<Object> members(Group g) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : g.members.entrySet()) {
            User u = store.users.get(e.getKey());
            Map<String, Object> m = user(u, null);
            m.put("gpmId", g.id * 1000 + list.size());
            m.put("gpmGpId", g.id);
            m.put("gpmUserId", u.id);
            m.put("gpmNickName", e.getValue() != null ? e.getValue() : u.name); // the group name of a member: own name until set
            m.put("gpmState", 1);
            m.put("gpmCreateTime", time(g.joined.get(u.id)));
            list.add(m);
        }
        return list;
    }

    /** A notification (EntityRespNotification): who did what to which post. */
    Map<String, Object> notice(Notice n, User viewer) {
        User from = store.users.get(n.from);
        Post p = store.posts.get(n.post);
        Map<String, Object> m = obj("ubInfoId", n.from, "pName", displayName(from, viewer), "uImage", from.image,
                "dpdpInfo", dept(from), "acCommentType", n.kind, "originType", n.objType, "acCommentContent", n.content,
                "acCommentResource", n.resource, "acCommentFaceless", n.faceless, "happenedTime", time(n.time),
                "happenedTimeLong", n.time, "trueTime", trueTime(n.time));
        if (p != null) {
            m.put("uPostId", p.id);
            m.put("uPostType", p.type);
            m.put("uPostVisible", p.visible);
            m.put("uPostTitle", p.title);
            m.put("uPostContent", p.content);
            m.put("uPostResource", p.resources == null ? null : p.resources.split(",")[0]);
            m.put("uPostResources", p.resources);
            m.put("mediaType", p.media);
            m.put("uacResource", p.type == Consts.POST_ACTIVITY ? p.cover : null);
        }
        return m;
    }
}
