/*
 * Holds one collected post record as a set of public mutable fields that callers read and assign
 * directly, with no accessors, checks or derived values. Unset int fields stay 0 and unset String
 * or object fields stay null, so a caller cannot tell a missing value from a real zero or an empty
 * value.
 */
package com.fendania.app.rrs.framework.model.post;

import com.fendania.app.rrs.framework.base.BaseEntity;

public class CollectionEntity extends BaseEntity {

    public int commentNum;
    public DpdpInfoBean dpdpInfo;
    public int isLike;
    public int mediaHeight;
    public int mediaType;
    public int mediaWidth;
    public int postDislikeCount;
    public int postLikeCount;
    public int postViewCount;
    public String remark;
    public int signNum;
    public int signUp;
    public String trueTime;
    public int uCheckState;
    public String uImage;
    public String uName;
    public int uPostActId;
    public String uPostAddition;
    public int uPostBelongToSchool;
    public int uPostBold;
    public int uPostFaceless;
    public int uPostId;
    public int uPostIndex;
    public int uPostLat;
    public String uPostLocation;
    public int uPostLon;
    public String uPostResource;
    public int uPostState;
    public String uPostTime;
    public String uPostTitle;
    public String uPostTopicTypes;
    public int uPostType;
    public int uPostUser;
    public int uSource;
    public String uacAddition;
    public int uacCanSin;
    public int uacGroupId;
    public String uacHost;
    public int uacId;
    public String uacLocation;
    public String uacName;
    public String uacResource;
    public String uacStartTime;
    public int ubInfoId;
    public int uPostVisible;

    /**
     * Declares no members, so an instance carries no data; dpdpInfo stays null until something
     * assigns an instance to it.
     */
    public static class DpdpInfoBean {
    }
}
