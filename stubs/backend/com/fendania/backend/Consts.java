package com.fendania.backend;

/**
 * Stand-in for the app's own backend (in memory, for the tests and the start command): the one
 * place where the numbers the app sends and reads are defined, as read from the app's code, so
 * they can be aligned with the app's enums (PostType, CommentType, PrivacyType, ...).
 */
final class Consts {

    private Consts() {
    }

    /** uPostType (also the postType the app publishes and lists with, PostType.getValue()). */
    static final int POST_ACTIVITY = 0, POST_MOMENT = 1, POST_SUGGEST = 2, POST_SHARE = 3, POST_VIDEO = 4, POST_LIVE = 5;

    /** postList's postType that asks for videos: VideoListFragment and MoreVideoListActivity send 5, PostType.VIDEO_PLAYER is 4. */
    static boolean isVideoList(int postType) {
        return postType == POST_VIDEO || postType == POST_LIVE;
    }

    /** mediaType of a post: one image, a video, several images, text only (HomeRecyclerAdapter, ShareDialog). */
    static final int MEDIA_IMAGE = 0, MEDIA_VIDEO = 1, MEDIA_IMAGES = 2, MEDIA_TEXT = 3;

    /** uPostVisible / postVisible: 1 is own school only, 2 (and 0) public; the activity list asks with 2. */
    static final int VISIBLE_SCHOOL = 1, VISIBLE_PUBLIC = 2;

    /** sortType of postList (PostV2LocalData.obtainPostInSort): latest reply, latest publish, hot. */
    static final int SORT_REPLY = 1, SORT_NEW = 2, SORT_HOT = 3;

    /** CommentType.getValue(): the type of /sv1/userPost/comment. */
    static final int COMMENT = 1, REPLY = 2, LIKE = 3, DISLIKE = 4;

    /** objType of comment, like and report: a CMS page, a post, a comment. */
    static final int OBJ_PAGE = 1, OBJ_POST = 2, OBJ_COMMENT = 3;

    /** type of collect for a CMS page (SimpleWebForPagePresenter; PostDetailPresenter sends 0 for a post). */
    static final int COLLECT_PAGE = 1;

    /** acCommentType of a notification (HttpFactory.Message.doGetFeedInfo: 3 收藏, 4 回复, 5 点赞, 6 关注); 7 is an @mention. */
    static final int FEED_REPLY = 4, FEED_LIKE = 5, FEED_FOLLOW = 6, FEED_MENTION = 7;

    /** type of getAllFeedInfo: unread, read, all. */
    static final int FEED_UNREAD = 0, FEED_READ = 1;

    /** flag of sv1/followship/follow. */
    static final int FOLLOW = 0, UNFOLLOW = 1;

    /** followShipState / followshipState: 0 is a friend (UsrOperateImpl's friend queries), anything else is not. */
    static final int FRIEND = 0, NOT_FRIEND = 1;

    /** uacCanSin of an activity, and stopType of stopSignUp: sign-up open, stopped. */
    static final int SIGN_OPEN = 0, SIGN_STOPPED = -1;

    /** qrType of a poll (SurveyTableActivity's chooseType, SurveyTableLayout): 0 single choice, 1 multiple choice. */
    static final int VOTE_SINGLE = 0;

    /** auth: 0 未认证, 1 审核中, 2 认证通过, 3 认证失败 (EditMineDataActivity). */
    static final int AUTH_NONE = 0, AUTH_PASSED = 2;

    /** privacy (PrivacyType): everyone, verified users, friends, only me. */
    static final int PRIVACY_ALL = 0, PRIVACY_VERIFIED = 1, PRIVACY_FRIENDS = 2, PRIVACY_ME = 3;

    /** isShare of a live: must be shared before watching (VideoAdapter, MoreLiveAdapter), unlocked. */
    static final int SHARE_LOCKED = 2, SHARE_UNLOCKED = 1;

    /** isPreOrLBank of a live: preview, replay (MoreLiveAdapter shows 2 as 精彩回顾). */
    static final int LIVE_PREVIEW = 0, LIVE_REPLAY = 2;

    /** type of a VideoBean in getLiveHotVideoList: the three grids of VideoListFragment. */
    static final int GRID_LIVE = 0, GRID_HOT = 1, GRID_NEW = 2;

    /** gpApplyStatus of a friend application: pending, accepted (NewFriendAdapter). */
    static final int APPLY_PENDING = 0, APPLY_ACCEPTED = 1;

    /** ugpType of a group: a chat group, an activity's group. */
    static final int GROUP_CHAT = 0, GROUP_ACTIVITY = 1;

    /** serviceFlag of sendVerificationCode (ServiceFlag). */
    static final String SR_REGISTER = "sr_register", SR_FIND_PASSWORD = "sr_find_password";

    /** Response status: success, refused; not logged in also comes with HTTP 401. */
    static final int OK = 1, FAIL = 0, NOT_LOGGED_IN = 401;

    /** Status of a profile asked for an account that does not exist (OTherHomePageActivity warns 此账号异常). */
    static final int ABNORMAL = -1;

    /** The session cookie and token header (UserTokenManager.getTokenKey). */
    static final String TOKEN_KEY = "_CS_USER_TAGS";

    /** The official account (OfficialTeamHomePageActivity opens user 1). */
    static final int OFFICIAL_ID = 1;

    /** SMS code lifetime, group member limit. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final int GROUP_LIMIT = 500;
}
