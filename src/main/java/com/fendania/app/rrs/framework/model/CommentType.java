package com.fendania.app.rrs.framework.model;

/**
 * 对帖子(或评论)的操作类型, value 为 /sv1/userPost/comment 的 type
 */
public enum CommentType {

    /**
     * 评论
     */
    COMMENT(1),

    /**
     * 回复评论
     */
    REPLY(2),

    /**
     * 点赞
     */
    LIKE(3),

    /**
     * 踩
     */
    DISLIKE(4);

    private final int mValue;

    CommentType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
