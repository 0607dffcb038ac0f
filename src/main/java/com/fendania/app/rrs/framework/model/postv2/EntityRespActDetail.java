/*
 * Holds the detail of an activity post: a comment count, a like list, a group and its members,
 * sign counts, a remark, like and collect flags, and a time string. Every number is a boxed
 * Integer, so an absent value is null rather than 0. Auto-unboxing such a value into an int throws
 * NullPointerException.
 */
package com.fendania.app.rrs.framework.model.postv2;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.model.comment.EntityRespCommentDetail;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;

import java.util.List;

public class EntityRespActDetail extends BaseEntity {
    private Integer commentNum;
    private List<EntityRespCommentDetail> like;
    private EntityRespGroup group;
    /**
     * Holds EntityRespUserInfo entries, unlike EntityRespActList, whose groupMembers is an
     * ArrayList of EntityRespGroupInfo.DatasBean. Member data cannot move between the two classes
     * without converting each element.
     */
    private List<EntityRespUserInfo> groupMembers;
    private Integer signNum;
    private Integer signUp;
    private String remark;
    private Integer isLike;
    private Integer isCollect;

    public List<EntityRespCommentDetail> getLike() {
        return like;
    }

    public void setLike(List<EntityRespCommentDetail> like) {
        this.like = like;
    }

    public EntityRespGroup getGroup() {
        return group;
    }

    public void setGroup(EntityRespGroup group) {
        this.group = group;
    }

    public List<EntityRespUserInfo> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<EntityRespUserInfo> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public Integer getSignNum() {
        return signNum;
    }

    public void setSignNum(Integer signNum) {
        this.signNum = signNum;
    }

    public Integer getSignUp() {
        return signUp;
    }

    public void setSignUp(Integer signUp) {
        this.signUp = signUp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the boxed value as stored. Using == against another Integer compares references, so
     * use equals, or unbox after a null check.
     */
    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(Integer isCollect) {
        this.isCollect = isCollect;
    }

    public String getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(String trueTime) {
        this.trueTime = trueTime;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    private String trueTime;
}
