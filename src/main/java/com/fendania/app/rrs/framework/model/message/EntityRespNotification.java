/*
 * Holds one notification record as fields with getters and setters, mixing post, comment and
 * sender values. Only getUImage does more than return its field: when an attached
 * EntityRespLogin.DpInfo has a nonzero dpdpId, it returns that object's dpdpDepartmentImg in place
 * of uImage. All the other accessors pass values straight through. No code here converts between
 * happenedTime, happenedTimeLong and trueTime.
 */
package com.fendania.app.rrs.framework.model.message;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;

import java.util.Date;

public class EntityRespNotification extends BaseEntity {


    /**
     * A public field with no accessor, so it is set and read directly. It is null until assigned,
     * and while it is null getUImage falls back to uImage.
     */
    public EntityRespLogin.DpInfo dpdpInfo;

    private String pName;
    private String uacResource;

    private String repName;
    /**
     * happenedTime, trueTime and happenedTimeLong are stored independently: setting one leaves the
     * others unchanged, so callers that fill only one see null in the rest.
     */
    private Date happenedTime;
    private String trueTime;
    private Integer uPostType;
    private Integer originType;
    private Integer uPostVisible;
    private Long happenedTimeLong;
    /**
     * acCommentFaceless is a primitive int, so unlike the boxed fields it reads 0 rather than null
     * when never set.
     */
    private int acCommentFaceless;

    private String uPostTitle;

    private Integer acCommentReplyTo;

    private Integer uPostId;
    private String uPostContent;
    private String acCommentContent;
    private String uPostResource;
    private String uPostResources;

    private Integer mediaType;
    private Integer ubInfoId;
    private String uImage;
    private Integer acCommentType;
    private String acCommentResource;

    public Integer getUPostId() {
        return uPostId;
    }

    public void setUPostId(Integer uPostId) {
        this.uPostId = uPostId;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(Integer ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getUPostResources() {
        return uPostResources;
    }

    public void setUPostResources(String uPostResources) {
        this.uPostResources = uPostResources;
    }

    public Date getHappenedTime() {
        return happenedTime;
    }

    public void setHappenedTime(Date happenedTime) {
        this.happenedTime = happenedTime;
    }

    public String getUPostTitle() {
        return uPostTitle;
    }

    public void setUPostTitle(String uPostTitle) {
        this.uPostTitle = uPostTitle;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getRepName() {
        return repName;
    }

    public void setRepName(String repName) {
        this.repName = repName;
    }

    public String getUPostResource() {
        return uPostResource;
    }

    public void setUPostResource(String uPostResource) {
        this.uPostResource = uPostResource;
    }

    public String getAcCommentContent() {
        return acCommentContent;
    }

    public void setAcCommentContent(String acCommentContent) {
        this.acCommentContent = acCommentContent;
    }

    public String getUPostContent() {
        return uPostContent;
    }

    public void setUPostContent(String uPostContent) {
        this.uPostContent = uPostContent;
    }

    public Integer getAcCommentType() {
        return acCommentType;
    }

    public void setAcCommentType(Integer acCommentType) {
        this.acCommentType = acCommentType;
    }

    public Integer getAcCommentReplyTo() {
        return acCommentReplyTo;
    }

    public void setAcCommentReplyTo(Integer acCommentReplyTo) {
        this.acCommentReplyTo = acCommentReplyTo;
    }

    public String getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(String trueTime) {
        this.trueTime = trueTime;
    }

    public Integer getOriginType() {
        return originType;
    }

    public void setOriginType(Integer originType) {
        this.originType = originType;
    }

    public Integer getUPostType() {
        return uPostType;
    }

    public void setUPostType(Integer uPostType) {
        this.uPostType = uPostType;
    }

    public String getUImage() {
        // Example: with dpdpInfo set and dpdpId 7, this returns dpdpInfo.dpdpDepartmentImg even if
        // setUImage stored something else. With dpdpInfo null, or with dpdpId 0, it returns
        // uImage. The null check runs first, so dpdpId is only read when dpdpInfo exists.
        if (dpdpInfo != null && dpdpInfo.dpdpId != 0) return dpdpInfo.dpdpDepartmentImg;
        return uImage;
    }

    /**
     * Only writes uImage; while dpdpInfo has a nonzero dpdpId, getUImage will not return the value
     * set here.
     */
    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public String getAcCommentResource() {
        return acCommentResource;
    }

    public void setAcCommentResource(String acCommentResource) {
        this.acCommentResource = acCommentResource;
    }

    public Integer getUPostVisible() {
        return uPostVisible;
    }

    public void setUPostVisible(Integer uPostVisible) {
        this.uPostVisible = uPostVisible;
    }

    /**
     * A boxed Long, so unboxing it to long when it was never set throws NullPointerException.
     */
    public Long getHappenedTimeLong() {
        return happenedTimeLong;
    }

    public void setHappenedTimeLong(Long happenedTimeLong) {
        this.happenedTimeLong = happenedTimeLong;
    }

    public int getAcCommentFaceless() {
        return acCommentFaceless;
    }

    public void setAcCommentFaceless(int acCommentFaceless) {
        this.acCommentFaceless = acCommentFaceless;
    }

    public String getUacResource() {
        return uacResource;
    }

    public void setUacResource(String uacResource) {
        this.uacResource = uacResource;
    }
}
