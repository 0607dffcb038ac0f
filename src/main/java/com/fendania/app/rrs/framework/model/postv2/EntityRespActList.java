/*
 * Represents one activity post entry. It holds post fields such as content, media size and type,
 * counters, index and state, and activity fields prefixed uac such as name, host, location, start
 * time, uacCanSin and group id. It also carries comments, likes, an optional vote, a group and its
 * members. Every field is public, and most also have a getter and setter, so data can be read
 * either way. The two routes agree except for uImage, whose getter substitutes the department
 * image from dpdpInfo. uHotVideo, uDirectUrl, uPostUpdate, uPostImage and dpdpInfo have no
 * accessors and are reached only as fields.
 */
package com.fendania.app.rrs.framework.model.postv2;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.comment.EntityRespCommentDetail;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.post.EntityRespVote;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityRespActList extends BaseEntity {
    /**
     * Public fields sit beside their accessors. Code that writes a field directly bypasses the
     * setter, so any check later added to a setter would not cover those writes.
     */
    public String trueTime;
    /**
     * An int, so it reads 0 until set. Two setters exist for it, one taking int and one taking
     * Integer.
     */
    public int commentNum;
    public List<EntityRespCommentDetail> like;
    public List<EntityRespComment> commentDetails;
    public EntityRespVote question;

    public EntityRespGroup group;
    /**
     * Declared as a concrete ArrayList rather than List, so setGroupMembers accepts only ArrayList
     * instances, and a List from elsewhere must be copied into one first.
     */
    public ArrayList<EntityRespGroupInfo.DatasBean> groupMembers;

    public EntityRespGroup getGroup() {
        return group;
    }

    public void setGroup(EntityRespGroup group) {
        this.group = group;
    }

    public ArrayList<EntityRespGroupInfo.DatasBean> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(ArrayList<EntityRespGroupInfo.DatasBean> groupMembers) {
        this.groupMembers = groupMembers;
    }

    /**
     * Overload for a boxed value, which unboxes on assignment, so passing null throws
     * NullPointerException. A call with an int literal such as setCommentNum(5) selects the int
     * overload, while passing an Integer variable selects this one, because exact matches are
     * chosen before boxing or unboxing is tried.
     */
    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * An int like flag that reads 0 until set. No range check is made, so any int is stored as
     * given.
     */
    public int isLike;

    public String getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(String trueTime) {
        this.trueTime = trueTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSignUp() {
        return signUp;
    }

    public void setSignUp(int signUp) {
        this.signUp = signUp;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    /**
     * signNum and signUp are set independently. Neither is derived from groupMembers or from the
     * other.
     */
    public int signNum;

    public int signUp;

    public int getUPostFaceless() {
        return uPostFaceless;
    }

    public void setUPostFaceless(int uPostFaceless) {
        this.uPostFaceless = uPostFaceless;
    }

    public int uPostFaceless;

    public String getUacRemarks() {
        return uacRemarks;
    }

    public void setUacRemarks(String uacRemarks) {
        this.uacRemarks = uacRemarks;
    }

    public String uacRemarks;

    public int getUPostLon() {
        return uPostLon;
    }

    public void setUPostLon(int uPostLon) {
        this.uPostLon = uPostLon;
    }

    public int getPostDislikeCount() {
        return postDislikeCount;
    }

    public void setPostDislikeCount(int postDislikeCount) {
        this.postDislikeCount = postDislikeCount;
    }

    public int uPostLon;
    public int postDislikeCount;
    public int ubInfoId;

    public int getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(int ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getUPostTopicTypes() {
        return uPostTopicTypes;
    }

    public void setUPostTopicTypes(String uPostTopicTypes) {
        this.uPostTopicTypes = uPostTopicTypes;
    }

    public String uPostTopicTypes;

    public String getUacHost() {
        return uacHost;
    }

    public void setUacHost(String uacHost) {
        this.uacHost = uacHost;
    }

    public String uacHost;

    public int getUacId() {
        return uacId;
    }

    public void setUacId(int uacId) {
        this.uacId = uacId;
    }

    public int uacId;



    public int getUPostType() {
        return uPostType;
    }

    public void setUPostType(int uPostType) {
        this.uPostType = uPostType;
    }

    public int uPostType;

    public String getUacName() {
        return uacName;
    }

    public void setUacName(String uacName) {
        this.uacName = uacName;
    }

    public String uacName;

    public String getUacLocation() {
        return uacLocation;
    }

    public void setUacLocation(String uacLocation) {
        this.uacLocation = uacLocation;
    }

    public String uacLocation;

    public String getUPostAddition() {
        return uPostAddition;
    }

    public void setUPostAddition(String uPostAddition) {
        this.uPostAddition = uPostAddition;
    }

    public String uPostAddition;

    public int getUPostBelongToSchool() {
        return uPostBelongToSchool;
    }

    public void setUPostBelongToSchool(int uPostBelongToSchool) {
        this.uPostBelongToSchool = uPostBelongToSchool;
    }

    public int uPostBelongToSchool;

    /**
     * uacCanSin is stored as an int, and its setter accepts any value without checking.
     */
    public int getUacCanSin() {
        return uacCanSin;
    }

    public void setUacCanSin(int uacCanSin) {
        this.uacCanSin = uacCanSin;
    }

    public int uacCanSin;


    public int getUPostUser() {
        return uPostUser;
    }

    public void setUPostUser(int uPostUser) {
        this.uPostUser = uPostUser;
    }

    public int getUPostState() {
        return uPostState;
    }

    public void setUPostState(int uPostState) {
        this.uPostState = uPostState;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public String getUPostTime() {
        return uPostTime;
    }

    public void setUPostTime(String uPostTime) {
        this.uPostTime = uPostTime;
    }


    public int getUPostBold() {
        return uPostBold;
    }

    public void setUPostBold(int uPostBold) {
        this.uPostBold = uPostBold;
    }

    public String getUPostTitle() {
        return uPostTitle;
    }

    public void setUPostTitle(String uPostTitle) {
        this.uPostTitle = uPostTitle;
    }


    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getPostViewCount() {
        return postViewCount;
    }

    public void setPostViewCount(int postViewCount) {
        this.postViewCount = postViewCount;
    }

    /**
     * An int kept apart from the group object. Setting one does not update the other, so the two
     * can disagree.
     */
    public int getUacGroupId() {
        return uacGroupId;
    }

    public void setUacGroupId(int uacGroupId) {
        this.uacGroupId = uacGroupId;
    }


    public int getUPostVisible() {
        return uPostVisible;
    }

    public void setUPostVisible(int uPostVisible) {
        this.uPostVisible = uPostVisible;
    }

    public int getUPostActId() {
        return uPostActId;
    }

    public void setUPostActId(int uPostActId) {
        this.uPostActId = uPostActId;
    }

    public int getUPostIndex() {
        return uPostIndex;
    }

    public void setUPostIndex(int uPostIndex) {
        this.uPostIndex = uPostIndex;
    }

    public String getUPostContent() {
        return uPostContent;
    }

    public void setUPostContent(String uPostContent) {
        this.uPostContent = uPostContent;
    }

    public String getUPostLocation() {
        return uPostLocation;
    }

    public void setUPostLocation(String uPostLocation) {
        this.uPostLocation = uPostLocation;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getUPostResource() {
        return uPostResource;
    }

    public void setUPostResource(String uPostResource) {
        this.uPostResource = uPostResource;
    }

    public String getUPostResources() {
        return uPostResources;
    }

    public void setUPostResources(String uPostResources) {
        this.uPostResources = uPostResources;
    }

    // Department posts show the department image instead of the user's avatar
    public String getUImage() {
        // The department image is returned only when dpdpInfo is present and its dpdpId is
        // non-zero. With dpdpId 7, the result is dpdpDepartmentImg even if uImage is set, and even
        // if that image is null. A null dpdpInfo or a dpdpId of 0 returns uImage. Reading the
        // public uImage field directly skips this substitution, and setUImage never affects the
        // department branch.
        if (dpdpInfo != null && dpdpInfo.dpdpId != 0) {
            return dpdpInfo.dpdpDepartmentImg;
        } else {
            return uImage;
        }
    }

    /**
     * Has no getter or setter and is assigned only through the public field. getUImage consults it
     * before falling back to uImage.
     */
    public EntityRespLogin.DpInfo dpdpInfo;

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public int getPostLikeCount() {
        return postLikeCount;
    }

    public void setPostLikeCount(int postLikeCount) {
        this.postLikeCount = postLikeCount;
    }

    public int getUPostLat() {
        return uPostLat;
    }

    public void setUPostLat(int uPostLat) {
        this.uPostLat = uPostLat;
    }

    public int getUPostId() {
        return uPostId;
    }

    public void setUPostId(int uPostId) {
        this.uPostId = uPostId;
    }

    /**
     * A java.util.Date, unlike the String times elsewhere. The getter returns the held instance
     * itself, and Date is mutable, so changing the returned object changes this entity's start
     * time.
     */
    public Date getUacStartTime() {
        return uacStartTime;
    }

    public void setUacStartTime(Date uacStartTime) {
        this.uacStartTime = uacStartTime;
    }

    public List<EntityRespCommentDetail> getLike() {
        return like;
    }

    public void setLike(List<EntityRespCommentDetail> like) {
        this.like = like;
    }

    public List<EntityRespComment> getCommentDetails() {
        return commentDetails;
    }

    public void setCommentDetails(List<EntityRespComment> commentDetails) {
        this.commentDetails = commentDetails;
    }

    /**
     * Null until set; it holds the same EntityRespVote type that EntityRespPostDetail uses.
     */
    public EntityRespVote getQuestion() {
        return question;
    }

    public void setQuestion(EntityRespVote question) {
        this.question = question;
    }

    /**
     * uHotVideo and uDirectUrl have no accessors and are only reachable as public fields.
     */
    public String uHotVideo;
    public String uDirectUrl;

    public String getUacResource() {
        return uacResource;
    }

    public void setUacResource(String uacResource) {
        this.uacResource = uacResource;
    }

    public String uacResource;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int isCollect;

    public String getUacAddition() {
        return uacAddition;
    }

    public void setUacAddition(String uacAddition) {
        this.uacAddition = uacAddition;
    }

    public String uacAddition;

    /**
     * uPostUpdate, and uPostImage below, likewise have no accessors.
     */
    public String uPostUpdate;
    public int uPostVisible;
    public int uPostActId;
    public int uPostIndex;
    public String uPostContent;
    public String uPostLocation;
    public String uName;
    public String uPostResource;
    public String uPostResources;
    /**
     * The raw avatar value. getUImage may return the department image instead, so code that wants
     * the value shown should go through the getter.
     */
    public String uImage;
    public String uPostImage;

    public int postViewCount;
    public int postLikeCount;
    public int uPostLat;

    public int uacGroupId;

    public int uPostId;
    public Date uacStartTime;
    public int uPostUser;
    public int uPostState;

    public int mediaHeight;
    public String uPostTime;
    public int uPostBold;
    public String uPostTitle;
    public int mediaWidth;
    public int mediaType;
}
