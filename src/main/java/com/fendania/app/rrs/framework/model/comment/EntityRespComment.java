/*
 * Holds one decoded comment: its body in comment, the viewer's like flag, the total reply count
 * and a first batch of replies, with firstTime kept for paging.
 */
package com.fendania.app.rrs.framework.model.comment;

import com.fendania.app.rrs.framework.base.BaseEntity;

import java.util.List;

/**
 * 帖子下的一条评论, 带着它的前几条回复
 */
public class EntityRespComment extends BaseEntity {

    //评论内容
    private EntityRespCommentDetail comment;
    private String trueTime;
    //分页时间, 加载下一页评论时传回
    private String firstTime;
    //当前用户是否赞过这条评论 1是 0否
    private int hasLike;
    //回复的总数
    private int replyNum;
    //前几条回复, 其余的经 /sv1/userPost/moreSquareReplys 加载
    private List<EntityRespReply> replys;

    public EntityRespCommentDetail getComment() {
        return comment;
    }

    public void setComment(EntityRespCommentDetail comment) {
        this.comment = comment;
    }

    public String getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(String trueTime) {
        this.trueTime = trueTime;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * An int flag rather than a boolean, so checks compare it with 1.
     */
    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    /**
     * Counts all replies, so it can exceed the size of replys: replyNum 12 with 3 entries in
     * replys leaves 9 to load.
     */
    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public List<EntityRespReply> getReplys() {
        return replys;
    }

    public void setReplys(List<EntityRespReply> replys) {
        this.replys = replys;
    }
}
