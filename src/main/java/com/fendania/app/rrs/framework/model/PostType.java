package com.fendania.app.rrs.framework.model;

/**
 * 帖子的类型, value 为服务器的 postType (与返回的 uPostType 一致):
 * 0活动 1动态 2建议与疑问 3趣事分享 4视频 5直播, -1为网页(生活加油站, 快乐驿站)
 */
public enum PostType {

    /**
     * 校内动态
     */
    SCHOOL_BBS_INNER(1),

    /**
     * 校外动态
     */
    SCHOOL_BBS_OUTER(1),

    /**
     * 校内活动
     */
    SCHOOL_SQUARE_INNER(0),

    /**
     * 校外活动
     */
    SCHOOL_SQUARE_OUTER(0),

    /**
     * 关注的人的活动
     */
    ATTENTION(0),

    /**
     * 趣事分享
     */
    SHARE_INTERESTING(3),

    /**
     * 建议与疑问
     */
    SUGGEST_DOUBT(2),

    /**
     * 发布视频
     */
    VIDEO(4),

    /**
     * 直播
     */
    LIVE(5),

    /**
     * 播放视频
     */
    VIDEO_PLAYER(4),

    /**
     * 快乐驿站
     */
    HAPPY(-1),

    /**
     * 生活加油站
     */
    LIFE(-1);

    private final int mValue;

    PostType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
