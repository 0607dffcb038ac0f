/*
 * Carries the detail of a single post as a plain data holder: its text, media size and type,
 * counters, the author's name and image, like and collect flags, two comment lists and an optional
 * vote. It extends BaseEntity and adds only private fields with matching getters and setters, so
 * there is no logic, validation or shared state, and each setter simply replaces the stored value.
 * Unset int fields read as 0, while unset String, List and EntityRespVote fields read as null.
 * Callers must null-check those before iterating or dereferencing.
 */
package com.fendania.app.rrs.framework.model.post;

import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.comment.EntityRespCommentDetail;

import java.util.List;

public class EntityRespPostDetail extends BaseEntity {
    /**
     * Kept apart from uPostTime. Both are plain Strings, so nothing here parses, formats or
     * compares them, and each is set on its own.
     */
    private String trueTime;
    /**
     * A stored number, not derived from commentDetails, and setting one never changes the other. A
     * list of 3 entries can sit beside a commentNum of 10, so callers should pick which one to
     * show.
     */
    private int commentNum;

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

    /**
     * Declared as int, so a fractional value has to be converted before it is stored; uPostLat
     * below has the same type.
     */
    private int uPostLon;
    private int postDislikeCount;
    private int postViewCount;
    private int ubInfoId;
    private String uPostImage;

    /**
     * Accessor names capitalise the letter after the u prefix: getUPostFaceless serves field
     * uPostFaceless. Under the JavaBeans rule, a name whose first two letters are capitals keeps
     * them, so tools that read properties through these methods see UPostFaceless, not
     * uPostFaceless. Renaming either the field or the method changes the mapped name.
     */
    public int getUPostFaceless() {
        return uPostFaceless;
    }

    public void setUPostFaceless(int uPostFaceless) {
        this.uPostFaceless = uPostFaceless;
    }

    private int uPostFaceless;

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

    public int getPostViewCount() {
        return postViewCount;
    }

    public void setPostViewCount(int postViewCount) {
        this.postViewCount = postViewCount;
    }

    public int getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(int ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getUPostImage() {
        return uPostImage;
    }

    public void setUPostImage(String uPostImage) {
        this.uPostImage = uPostImage;
    }

    public int getUPostType() {
        return uPostType;
    }

    public void setUPostType(int uPostType) {
        this.uPostType = uPostType;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getUPostAddition() {
        return uPostAddition;
    }

    public void setUPostAddition(String uPostAddition) {
        this.uPostAddition = uPostAddition;
    }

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

    public String getUPostTitle() {
        return uPostTitle;
    }

    public void setUPostTitle(String uPostTitle) {
        this.uPostTitle = uPostTitle;
    }

    /**
     * uPostResources and uPostResource further down are two distinct String fields with separate
     * accessors, and writing one never updates the other.
     */
    public String getUPostResources() {
        return uPostResources;
    }

    public void setUPostResources(String uPostResources) {
        this.uPostResources = uPostResources;
    }

    private int uPostType;
    private String fName;
    private String uPostAddition;
    private int uPostUser;
    private int uPostState;

    private int mediaHeight;
    private String uPostTime;
    private String uPostTitle;
    private String uPostResources;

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

    public int getUPostVisible() {
        return uPostVisible;
    }

    public void setUPostVisible(int uPostVisible) {
        this.uPostVisible = uPostVisible;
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

    public String getUImage() {
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }


    private int mediaWidth;
    private int mediaType;
    private int uPostVisible;
    private String uPostContent;
    private String uPostLocation;
    private String uName;
    private String uPostResource;
    private String uImage;



    public int getPostLikeCount() {
        return postLikeCount;
    }

    public void setPostLikeCount(int postLikeCount) {
        this.postLikeCount = postLikeCount;
    }

    private int postLikeCount;
    private int uPostLat;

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

    private int uPostId;

    /**
     * An int flag rather than a boolean, which is why the accessor is getIsLike. No range check is
     * made, so any int is accepted as given; isCollect follows the same pattern.
     */
    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    private int isLike;

    /**
     * Typed as a list of EntityRespCommentDetail, while commentDetails below holds
     * EntityRespComment. The two lists cannot be swapped or merged without converting each
     * element.
     */
    public List<EntityRespCommentDetail> getLike() {
        return like;
    }

    public void setLike(List<EntityRespCommentDetail> like) {
        this.like = like;
    }

    private List<EntityRespCommentDetail> like;

    public List<EntityRespComment> getCommentDetails() {
        return commentDetails;
    }

    public void setCommentDetails(List<EntityRespComment> commentDetails) {
        this.commentDetails = commentDetails;
    }

    private List<EntityRespComment> commentDetails;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    private int isCollect;

    /**
     * Null until setQuestion is called, so callers must check it before reading its options.
     */
    public EntityRespVote getQuestion() {
        return question;
    }

    public void setQuestion(EntityRespVote question) {
        this.question = question;
    }

    private EntityRespVote question;


}
