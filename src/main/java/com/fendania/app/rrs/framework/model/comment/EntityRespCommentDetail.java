/*
 * Carries one comment or reply on a project or news item: its author, the person and comment it
 * answers, the object it is attached to, like and dislike counts, and ready-made display strings.
 * Almost every member is a plain field with a getter and setter that store and return values
 * unchanged. getUImage is the one derived value. It returns the author's department image from
 * dpdpInfo when that object is present with a nonzero dpdpId, and the stored uImage otherwise. Two
 * accessor pairs, getPName/getpName and getUImage/getuImage, each share one field.
 */
package com.fendania.app.rrs.framework.model.comment;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;

/**
 * Every setter stores its argument as given, so null strings, negative counts and unknown type or
 * state codes pass through without checks. The int fields default to 0 and the strings to null
 * until they are set.
 */
public class EntityRespCommentDetail extends BaseEntity{
    private int acCommentUserId;//评论人
    private String acCommentTimestamp;//评论发布时间
    private String repName;//被回复人真实姓名
    private String acCommentReplyToName;//回复评论所需要的名字属性，如显示：回复张三：
    private int ubInfoId;//评论人id
    private String acCommentContent;//评论内容
    private int repubInfoId;//被回复人id
    /**
     * acCommentedObjectId only identifies an object when read together with this type code. No
     * code values are defined in this class.
     */
    private int acCommentObjectType;//评论的是项目或咨询
    private int acCommentedObjectId;//被评论内容对应的id（项目id或咨询id）
    private String pName;//被回复人单位名
    private int acCommentType;//评论或回复(reply
    private int acCommentReplyTo;//回复的哪个评论
    private int acCommentState;//评论或回复状态是否禁用
    private String uImage;//评论人头像
    /**
     * The like and dislike counts are plain ints. No method here increments them or keeps them
     * non-negative.
     */
    private int acCommentDislikeCount;//评论不喜欢数
    private int acCommentId;//评论id
    private int acCommentLikeCount;//评论喜欢数
    private String pfName;//评论人单位名称
    private String repFName;//被回复人单位名称
    private String acCommentPostImage;//评论携带的图片
    private String acCommentResource;//评论来源
    private String acCommentVisitName;//可访问名字属性，如显示：张：
    private int uPostFaceless;//匿名
    private int acCommentBelongTo;//该评论属于某个元素

    /**
     * Public and read directly by getUImage. Leaving it null, or setting a DpInfo whose dpdpId is
     * 0, keeps the author's own uImage as the avatar.
     */
    public EntityRespLogin.DpInfo dpdpInfo;//评论人项目部信息
    private int acCommentFaceless;//匿名
    private int acCommentReplyComentId;//回复的哪个项目或者资讯

    public int getAcCommentUserId() {
        return acCommentUserId;
    }

    public void setAcCommentUserId(int acCommentUserId) {
        this.acCommentUserId = acCommentUserId;
    }

    public String getAcCommentTimestamp() {
        return acCommentTimestamp;
    }

    public void setAcCommentTimestamp(String acCommentTimestamp) {
        this.acCommentTimestamp = acCommentTimestamp;
    }

    public String getRepName() {
        return repName;
    }

    public void setRepName(String repName) {
        this.repName = repName;
    }

    public String getAcCommentReplyToName() {
        return acCommentReplyToName;
    }

    public void setAcCommentReplyToName(String acCommentReplyToName) {
        this.acCommentReplyToName = acCommentReplyToName;
    }

    public int getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(int ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getAcCommentContent() {
        return acCommentContent;
    }

    public void setAcCommentContent(String acCommentContent) {
        this.acCommentContent = acCommentContent;
    }

    public int getRepubInfoId() {
        return repubInfoId;
    }

    public void setRepubInfoId(int repubInfoId) {
        this.repubInfoId = repubInfoId;
    }

    public int getAcCommentObjectType() {
        return acCommentObjectType;
    }

    public void setAcCommentObjectType(int acCommentObjectType) {
        this.acCommentObjectType = acCommentObjectType;
    }

    public int getAcCommentedObjectId() {
        return acCommentedObjectId;
    }

    public void setAcCommentedObjectId(int acCommentedObjectId) {
        this.acCommentedObjectId = acCommentedObjectId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public int getAcCommentType() {
        return acCommentType;
    }

    public void setAcCommentType(int acCommentType) {
        this.acCommentType = acCommentType;
    }

    public int getAcCommentReplyTo() {
        return acCommentReplyTo;
    }

    public void setAcCommentReplyTo(int acCommentReplyTo) {
        this.acCommentReplyTo = acCommentReplyTo;
    }

    public int getAcCommentState() {
        return acCommentState;
    }

    public void setAcCommentState(int acCommentState) {
        this.acCommentState = acCommentState;
    }

    /**
     * Example: a null dpdpInfo returns uImage. A dpdpId of 0 returns uImage even when a department
     * image is set. A dpdpId of 12 returns dpdpDepartmentImg even when that image is null, so a
     * nonzero id always takes precedence over uImage.
     */
    public String getUImage() {
        // The null check comes first so that reading dpdpId never dereferences a missing DpInfo.
        if (dpdpInfo != null) {
            if (dpdpInfo.dpdpId != 0) {
                return dpdpInfo.dpdpDepartmentImg;
            }
        }
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public int getAcCommentDislikeCount() {
        return acCommentDislikeCount;
    }

    public void setAcCommentDislikeCount(int acCommentDislikeCount) {
        this.acCommentDislikeCount = acCommentDislikeCount;
    }

    public int getAcCommentId() {
        return acCommentId;
    }

    public void setAcCommentId(int acCommentId) {
        this.acCommentId = acCommentId;
    }

    public int getAcCommentLikeCount() {
        return acCommentLikeCount;
    }

    public void setAcCommentLikeCount(int acCommentLikeCount) {
        this.acCommentLikeCount = acCommentLikeCount;
    }

    /**
     * getpName and setpName use the same pName field as getPName and setPName, so a value set
     * through either pair is read back through both.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getPfName() {
        return pfName;
    }

    public void setPfName(String pfName) {
        this.pfName = pfName;
    }

    public String getRepFName() {
        return repFName;
    }

    public void setRepFName(String repFName) {
        this.repFName = repFName;
    }

    /**
     * Returns the stored uImage directly, skipping the department-image rule in getUImage.
     * setuImage and setUImage write the same field.
     */
    public String getuImage() {
        return uImage;
    }

    public void setuImage(String uImage) {
        this.uImage = uImage;
    }

    public String getAcCommentPostImage() {
        return acCommentPostImage;
    }

    public void setAcCommentPostImage(String acCommentPostImage) {
        this.acCommentPostImage = acCommentPostImage;
    }

    public String getAcCommentResource() {
        return acCommentResource;
    }

    public void setAcCommentResource(String acCommentResource) {
        this.acCommentResource = acCommentResource;
    }

    public String getAcCommentVisitName() {
        return acCommentVisitName;
    }

    public void setAcCommentVisitName(String acCommentVisitName) {
        this.acCommentVisitName = acCommentVisitName;
    }

    public int getUPostFaceless() {
        return uPostFaceless;
    }

    public void setUPostFaceless(int uPostFaceless) {
        this.uPostFaceless = uPostFaceless;
    }

    public int getAcCommentBelongTo() {
        return acCommentBelongTo;
    }

    public void setAcCommentBelongTo(int acCommentBelongTo) {
        this.acCommentBelongTo = acCommentBelongTo;
    }

    public int getAcCommentFaceless() {
        return acCommentFaceless;
    }

    public void setAcCommentFaceless(int acCommentFaceless) {
        this.acCommentFaceless = acCommentFaceless;
    }

    public int getAcCommentReplyComentId() {
        return acCommentReplyComentId;
    }

    public void setAcCommentReplyComentId(int acCommentReplyComentId) {
        this.acCommentReplyComentId = acCommentReplyComentId;
    }
}
