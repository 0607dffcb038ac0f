/*
 * Models a server reply wrapping one user's profile: status, msg and currentTime describe the
 * reply, msgStatus is kept alongside them, and DataBean holds the profile fields. Both classes
 * implement Serializable, so a reply can be written out with Java serialization, which only
 * succeeds if every non-transient field, including the EntityRespLogin.DpInfo object in dpdpInfo,
 * is serializable too. Nearly every member is a plain getter or setter; the one getter with logic
 * is DataBean.getUImage, which swaps the personal avatar for a department image when department
 * info is present.
 */
package com.fendania.app.rrs.model;

import com.fendania.app.rrs.framework.model.user.EntityRespLogin;

import java.io.Serializable;

public class UserInforModel implements Serializable {

    /**
     * Defaults to 0; toString prints it ahead of the reply fields, but no method here reads it
     * otherwise.
     */
    private int msgStatus;

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * Null until setData is called, so code reading profile fields through getData must handle a
     * missing profile.
     */
    private DataBean data;
    private int status;
    private String msg;
    /**
     * Kept as text exactly as given; no parsing into a time value happens here.
     */
    private String currentTime;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Embeds data through DataBean.toString, so the nested profile prints in full; if data is
     * null, string concatenation prints the word null instead.
     */
    @Override
    public String toString() {
        return "UserInforModel{" +
                "msgStatus=" + msgStatus +
                ", data=" + data +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                ", currentTime='" + currentTime + '\'' +
                '}';
    }

    /**
     * Profile fields of one user. Every field is private behind a getter and setter except
     * dpdpInfo, which is public and is read directly by getUImage.
     */
    public static class DataBean implements Serializable {

        /**
         * Plain int ids default to 0 when unset, so within this class 0 cannot be told apart from
         * a missing id.
         */
        private int ubInfoId;
        private String uName;
        private String uEmail;
        private String uTel;
        private String uIdcard;
        private int uIdcardType;
        private String uTrueName;
        private int uGender;
        private String uBirthday;
        private String uDegree;
        /**
         * Latitude and longitude default to 0.0, so an unset position looks the same as the point
         * 0,0.
         */
        private double uLatitude;
        private double uLongtitude;
        private String uImage;
        private String uSource;
        private int uAccountId;
        private int uAreaId;
        private String uCharacter;
        private String uUpdateTime;
        private String uCreateTime;
        private String uSignature;
        private String uSalt;
        /**
         * Follower and followee totals are stored as given and default to 0; nothing here updates
         * them when the follow state changes.
         */
        private int followersCount;
        private int followeesCount;
        private int followShipState;
        private String tagName;

        /**
         * Starts as empty text rather than null, so getULocation returns an empty string until
         * set; setULocation can still store null.
         */
        private String uLocation  = "";

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        /**
         * An int rather than a boolean, defaulting to 0 until set.
         */
        private int isAttention;
        private String uCompany;
        /**
         * Like uLocation this defaults to empty text, while uCompany defaults to null.
         */
        private String uPosition ="";

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public long getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(long departmentId) {
            this.departmentId = departmentId;
        }

        /**
         * A long, unlike the int ids above, so it can hold values beyond the int range; defaults
         * to 0.
         */
        private long departmentId;

        public int getUbInfoId() {
            return ubInfoId;
        }

        public void setUbInfoId(int ubInfoId) {
            this.ubInfoId = ubInfoId;
        }

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getUEmail() {
            return uEmail;
        }

        public void setUEmail(String uEmail) {
            this.uEmail = uEmail;
        }

        public String getUTel() {
            return uTel;
        }

        public void setUTel(String uTel) {
            this.uTel = uTel;
        }

        public String getUIdcard() {
            return uIdcard;
        }

        public void setUIdcard(String uIdcard) {
            this.uIdcard = uIdcard;
        }

        public int getUIdcardType() {
            return uIdcardType;
        }

        public void setUIdcardType(int uIdcardType) {
            this.uIdcardType = uIdcardType;
        }

        public String getUTrueName() {
            return uTrueName;
        }

        public void setUTrueName(String uTrueName) {
            this.uTrueName = uTrueName;
        }

        public int getUGender() {
            return uGender;
        }

        public void setUGender(int uGender) {
            this.uGender = uGender;
        }

        public String getUBirthday() {
            return uBirthday;
        }

        public void setUBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        public String getUDegree() {
            return uDegree;
        }

        public void setUDegree(String uDegree) {
            this.uDegree = uDegree;
        }

        public String getULocation() {
            return uLocation;
        }

        public void setULocation(String uLocation) {
            this.uLocation = uLocation;
        }

        public String getUCompany() {
            return uCompany;
        }

        public void setUCompany(String uCompany) {
            this.uCompany = uCompany;
        }

        public String getUPosition() {
            return uPosition;
        }

        public void setUPosition(String uPosition) {
            this.uPosition = uPosition;
        }

        public double getULatitude() {
            return uLatitude;
        }

        public void setULatitude(double uLatitude) {
            this.uLatitude = uLatitude;
        }

        public double getULongtitude() {
            return uLongtitude;
        }

        public void setULongtitude(double uLongtitude) {
            this.uLongtitude = uLongtitude;
        }

        /**
         * Returns the department image instead of the user's own avatar whenever dpdpInfo is
         * present with a non-zero dpdpId, and returns uImage otherwise. For example, with dpdpInfo
         * holding dpdpId 5 the result is dpdpDepartmentImg even when uImage is set, while a null
         * dpdpInfo or a dpdpId of 0 gives uImage. The null check has to come first, because
         * reading dpdpId on a null dpdpInfo would throw NullPointerException.
         */
        public String getUImage() {
            if(dpdpInfo != null && dpdpInfo.dpdpId != 0){
                return dpdpInfo.dpdpDepartmentImg;
            }
            else
                return uImage;
        }

        /**
         * Only changes uImage; while dpdpInfo carries a non-zero dpdpId, getUImage keeps returning
         * the department image, so the new value is not visible through the getter.
         */
        public void setUImage(String uImage) {
            this.uImage = uImage;
        }

        public String getUSource() {
            return uSource;
        }

        public void setUSource(String uSource) {
            this.uSource = uSource;
        }

        public int getUAccountId() {
            return uAccountId;
        }

        public void setUAccountId(int uAccountId) {
            this.uAccountId = uAccountId;
        }

        public int getUAreaId() {
            return uAreaId;
        }

        public void setUAreaId(int uAreaId) {
            this.uAreaId = uAreaId;
        }

        public String getUCharacter() {
            return uCharacter;
        }

        public void setUCharacter(String uCharacter) {
            this.uCharacter = uCharacter;
        }

        public String getUUpdateTime() {
            return uUpdateTime;
        }

        public void setUUpdateTime(String uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public String getUCreateTime() {
            return uCreateTime;
        }

        public void setUCreateTime(String uCreateTime) {
            this.uCreateTime = uCreateTime;
        }

        public String getUSignature() {
            return uSignature;
        }

        public void setUSignature(String uSignature) {
            this.uSignature = uSignature;
        }

        public String getUSalt() {
            return uSalt;
        }

        public void setUSalt(String uSalt) {
            this.uSalt = uSalt;
        }

        public int getFollowersCount() {
            return followersCount;
        }

        public void setFollowersCount(int followersCount) {
            this.followersCount = followersCount;
        }

        public int getFolloweesCount() {
            return followeesCount;
        }

        public void setFolloweesCount(int followeesCount) {
            this.followeesCount = followeesCount;
        }

        public int getFollowShipState() {
            return followShipState;
        }

        public void setFollowShipState(int followShipState) {
            this.followShipState = followShipState;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        private int auth;

        /**
         * A long defaulting to 0; apart from its accessors, only toString reads it.
         */
        private long gag_in_redis_;

        public long getGag_in_redis_() {
            return gag_in_redis_;
        }

        public void setGag_in_redis_(long gag_in_redis_) {
            this.gag_in_redis_ = gag_in_redis_;
        }

        public int getPrivacy() {
            return privacy;
        }

        public void setPrivacy(int privacy) {
            this.privacy = privacy;
        }

        /**
         * 隐私设置
         */
        private int privacy;



        /**
         * Public, mutable and without accessors; assigning it directly changes what getUImage
         * returns, and toString does not print it.
         */
        public EntityRespLogin.DpInfo dpdpInfo;

        /**
         * Prints the stored uImage field rather than getUImage, so the logged avatar can differ
         * from what callers get when dpdpInfo is set; isAttention and dpdpInfo are not printed.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ubInfoId=" + ubInfoId +
                    ", uName='" + uName + '\'' +
                    ", uEmail='" + uEmail + '\'' +
                    ", uTel='" + uTel + '\'' +
                    ", uIdcard='" + uIdcard + '\'' +
                    ", uIdcardType=" + uIdcardType +
                    ", uTrueName='" + uTrueName + '\'' +
                    ", uGender=" + uGender +
                    ", uBirthday='" + uBirthday + '\'' +
                    ", uDegree='" + uDegree + '\'' +
                    ", uLocation='" + uLocation + '\'' +
                    ", uCompany='" + uCompany + '\'' +
                    ", uPosition='" + uPosition + '\'' +
                    ", uLatitude=" + uLatitude +
                    ", uLongtitude=" + uLongtitude +
                    ", uImage='" + uImage + '\'' +
                    ", uSource='" + uSource + '\'' +
                    ", uAccountId=" + uAccountId +
                    ", uAreaId=" + uAreaId +
                    ", uCharacter='" + uCharacter + '\'' +
                    ", uUpdateTime='" + uUpdateTime + '\'' +
                    ", uCreateTime='" + uCreateTime + '\'' +
                    ", uSignature='" + uSignature + '\'' +
                    ", uSalt='" + uSalt + '\'' +
                    ", followersCount=" + followersCount +
                    ", followeesCount=" + followeesCount +
                    ", followShipState=" + followShipState +
                    ", auth=" + auth +
                    ", gag_in_redis_=" + gag_in_redis_ +
                    ", privacy=" + privacy +
                    ", departmentId=" + departmentId +
                    ", tagName='" + tagName + '\'' +
                    '}';
        }
    }
}
