/*
 * Mutable data holder for one follow relationship joined with the other user's profile: the
 * followship fields, a relation state, and the u-prefixed profile fields. Every field is private
 * and reached only through a plain getter and setter, with no validation, defaults or derived
 * values, so any int or string is stored as given. Unset ints read 0, doubles 0.0 and strings
 * null, so a record missing a value cannot be told apart from one holding zero.
 */
package com.fendania.app.rrs.framework.model.user;

import com.fendania.app.rrs.framework.base.BaseEntity;

public class EntityRespFocusFans extends BaseEntity {
    /**
     * followeeId and followerId are independent ints; nothing here checks which of them is the
     * current user or keeps them distinct.
     */
    private int followeeId;
    private int followerId;
    //关注表id
    private int followshipId;
    //关注表类型
    private int followshipType;
    //关注表更新时间
    private String followshipUpdateTimestamp;
    //关注标签id
    private int followshipTagId;
    //重要标志
    private int followshipImportantFlag;
    //是否被屏蔽
    private int followshipBloking;
    //是否屏蔽对方新闻
    private int followshipBlokingNews;
    //是否被对方屏蔽新闻
    private int followshipBlokingMyNews;


    /**
     * Separate from followshipStatus further down; each has its own accessor pair, and setting one
     * leaves the other unchanged.
     */
    private int followshipState;
    //关系状态
    private int relationShipState;
    //用户的身份证类型
    private int uIdcardType;
    private int uAccountId;
    private String uTel;
    private String uEmail;
    private int uGender;
    private String uIdcard;
    private String uCompany;
    private String uPosition;
    private String uDegree;
    private String uCharacter;
    private int uAreaId;
    private String uSource;
    private String uSignature;
    private String uTrueName;
    private String uImage;

    private String uName;

    private String uLocation;
    private String uSalt;
    private String uUpdateTime;
    private String uBirthday;

    /**
     * uWeight and uHeight are plain ints with no unit or range enforced by their setters.
     */
    private int uWeight;

    //经纬度相关信息
    private double uLatitude;
    /**
     * Spelled uLongtitude here and in getULongtitude and setULongtitude; together with uLatitude
     * it defaults to 0.0, so an unset position reads as 0,0.
     */
    private double uLongtitude;
    private String uCreateTime;
    private int uHeight;
    private int ubInfoId;
    private int followshipStatus;

    /**
     * relationShipState is unrelated to followshipState; changing one through its setter does not
     * touch the other.
     */
    public int getRelationShipState() {
        return relationShipState;
    }

    public void setRelationShipState(int relationShipState) {
        this.relationShipState = relationShipState;
    }

    /**
     * followshipBloking, followshipBlokingNews and followshipBlokingMyNews are three separate int
     * flags with their own accessors; no code here keeps them consistent with each other.
     */
    public int getFollowshipBloking() {
        return followshipBloking;
    }

    public void setFollowshipBloking(int followshipBloking) {
        this.followshipBloking = followshipBloking;
    }

    /**
     * Accessors capitalise the letter after the u prefix, so uEmail is read with getUEmail and
     * written with setUEmail; the same pattern holds for every u-prefixed field.
     */
    public String getUEmail() {
        return uEmail;
    }

    public void setUEmail(String uEmail) {
        this.uEmail = uEmail;
    }

    public String getUCompany() {
        return uCompany;
    }

    public void setUCompany(String uCompany) {
        this.uCompany = uCompany;
    }

    public String getUSignature() {
        return uSignature;
    }

    public void setUSignature(String uSignature) {
        this.uSignature = uSignature;
    }

    public int getUAreaId() {
        return uAreaId;
    }

    public void setUAreaId(int uAreaId) {
        this.uAreaId = uAreaId;
    }

    public String getUTrueName() {
        return uTrueName;
    }

    public void setUTrueName(String uTrueName) {
        this.uTrueName = uTrueName;
    }

    public int getFollowshipTagId() {
        return followshipTagId;
    }

    public void setFollowshipTagId(int followshipTagId) {
        this.followshipTagId = followshipTagId;
    }

    /**
     * For ubInfoId the pattern gives getUbInfoId with a lowercase b, because only the first letter
     * after get is capitalised.
     */
    public int getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(int ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getUCharacter() {
        return uCharacter;
    }

    public void setUCharacter(String uCharacter) {
        this.uCharacter = uCharacter;
    }

    public String getUCreateTime() {
        return uCreateTime;
    }

    public void setUCreateTime(String uCreateTime) {
        this.uCreateTime = uCreateTime;
    }

    public String getUBirthday() {
        return uBirthday;
    }

    public void setUBirthday(String uBirthday) {
        this.uBirthday = uBirthday;
    }

    public String getUPosition() {
        return uPosition;
    }

    public void setUPosition(String uPosition) {
        this.uPosition = uPosition;
    }

    /**
     * Latitude and longitude are stored as doubles with no range check; a value such as 200.0 is
     * kept as given.
     */
    public double getULatitude() {
        return uLatitude;
    }

    public void setULatitude(double uLatitude) {
        this.uLatitude = uLatitude;
    }

    public int getFollowshipState() {
        return followshipState;
    }

    public void setFollowshipState(int followshipState) {
        this.followshipState = followshipState;
    }

    public int getFollowshipBlokingNews() {
        return followshipBlokingNews;
    }

    public void setFollowshipBlokingNews(int followshipBlokingNews) {
        this.followshipBlokingNews = followshipBlokingNews;
    }

    public String getUTel() {
        return uTel;
    }

    public void setUTel(String uTel) {
        this.uTel = uTel;
    }

    public double getULongtitude() {
        return uLongtitude;
    }

    public void setULongtitude(double uLongtitude) {
        this.uLongtitude = uLongtitude;
    }

    public int getFollowshipBlokingMyNews() {
        return followshipBlokingMyNews;
    }

    public void setFollowshipBlokingMyNews(int followshipBlokingMyNews) {
        this.followshipBlokingMyNews = followshipBlokingMyNews;
    }

    public String getUSource() {
        return uSource;
    }

    public void setUSource(String uSource) {
        this.uSource = uSource;
    }

    public int getUWeight() {
        return uWeight;
    }

    public void setUWeight(int uWeight) {
        this.uWeight = uWeight;
    }

    public String getUDegree() {
        return uDegree;
    }

    public void setUDegree(String uDegree) {
        this.uDegree = uDegree;
    }

    public int getUHeight() {
        return uHeight;
    }

    public void setUHeight(int uHeight) {
        this.uHeight = uHeight;
    }

    public int getFollowerId() {
        return followerId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public int getUIdcardType() {
        return uIdcardType;
    }

    public void setUIdcardType(int uIdcardType) {
        this.uIdcardType = uIdcardType;
    }

    public int getUAccountId() {
        return uAccountId;
    }

    public void setUAccountId(int uAccountId) {
        this.uAccountId = uAccountId;
    }

    public String getFollowshipUpdateTimestamp() {
        return followshipUpdateTimestamp;
    }

    public void setFollowshipUpdateTimestamp(String followshipUpdateTimestamp) {
        this.followshipUpdateTimestamp = followshipUpdateTimestamp;
    }

    /**
     * followshipImportantFlag is an int rather than a boolean, so any int, not just 0 or 1, can be
     * stored and returned.
     */
    public int getFollowshipImportantFlag() {
        return followshipImportantFlag;
    }

    public void setFollowshipImportantFlag(int followshipImportantFlag) {
        this.followshipImportantFlag = followshipImportantFlag;
    }

    public int getFollowshipId() {
        return followshipId;
    }

    public void setFollowshipId(int followshipId) {
        this.followshipId = followshipId;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public int getUGender() {
        return uGender;
    }

    public void setUGender(int uGender) {
        this.uGender = uGender;
    }

    public int getFollowshipType() {
        return followshipType;
    }

    public void setFollowshipType(int followshipType) {
        this.followshipType = followshipType;
    }

    public String getUImage() {
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public int getFolloweeId() {
        return followeeId;
    }

    public void setFolloweeId(int followeeId) {
        this.followeeId = followeeId;
    }

    public String getUIdcard() {
        return uIdcard;
    }

    public void setUIdcard(String uIdcard) {
        this.uIdcard = uIdcard;
    }

    public String getULocation() {
        return uLocation;
    }

    public void setULocation(String uLocation) {
        this.uLocation = uLocation;
    }

    /**
     * uSalt is held and returned as a plain string like every other profile field.
     */
    public String getUSalt() {
        return uSalt;
    }

    public void setUSalt(String uSalt) {
        this.uSalt = uSalt;
    }

    /**
     * Reads followshipStatus, not followshipState; the two names differ only in their suffix.
     */
    public int getFollowshipStatus() {
        return followshipStatus;
    }

    public void setFollowshipStatus(int followshipStatus) {
        this.followshipStatus = followshipStatus;
    }

    public String getUUpdateTime() {
        return uUpdateTime;
    }

    public void setUUpdateTime(String uUpdateTime) {
        this.uUpdateTime = uUpdateTime;
    }
}
