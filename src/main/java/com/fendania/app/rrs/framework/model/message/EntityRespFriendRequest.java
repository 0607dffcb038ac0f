/*
 * Carries one friend request or group-join application together with a user's full profile, in one
 * flat object of private fields and plain accessors. The gp fields describe the application: who
 * sent it, whom it targets, its message, its timestamps, a read flag in gpApplyState and a
 * decision in gpApplyStatus. The u fields hold profile data, including contact, identity and
 * location values. No accessor validates or converts anything, so codes, ids and time strings come
 * back exactly as they were set.
 */
package com.fendania.app.rrs.framework.model.message;

import com.fendania.app.rrs.framework.base.BaseEntity;

/**
 * Extends BaseEntity, as the comment models do, while adding only state. All int fields default to
 * 0 and all strings to null until set.
 */
public class EntityRespFriendRequest extends BaseEntity{

    private int uAccountId;//用户id
    private String uName;//用户姓名
    private String uSignature;//用户签名
    /**
     * Birthday, creation and update times are kept as strings. This class neither parses them nor
     * checks their format.
     */
    private String uBirthday;
    private String uEmail;
    private String uImage;//用户头像地址
    private String uIdcard;//用户身份证
    private String uPosition;//用户职位
    private String uTel;//用户手机号
    private int uGender;//用户性别(0男,1女)
    private String uCompany;//所在公司
    private String uDegree;//学历
    private String uLocation;//用户位置;
    /**
     * Latitude and longitude are doubles that default to 0.0, so an unset position reads the same
     * as the point 0.0, 0.0.
     */
    private double uLatitude;//纬度
    private double uLongtitude;//经度
    /**
     * Height and weight carry no unit in this class and default to 0 when not supplied.
     */
    private int uHeight;//用户身高
    private int uWeight;//用户体重
    private String uCharacter;//用户性格描述
    private String uSource;//用户信息来源 例如：人人说（android)、人人说(iphone)
    private String uCreateTime;//用户创建时间
    private String uSalt;//用户盐字段
    private String uUpdateTime;//用户信息更新时间
    private int uAreaId;//用户地区id
    private String uTrueName;//用户真实姓名
    private int ubInfoId;//用户项目部id
    /**
     * gpAppliedId and gpApplicant are both user ids, the target and the sender. Swapping them
     * reverses the direction of the request.
     */
    private int gpAppliedId;//被请求的用户id
    private int gpApplicant;//请求人
    private int gpApplyId;
    /**
     * gpApplyState and gpApplyStatus are independent. A request that has been read and then
     * rejected holds state 1 and status 2, while an unread pending one holds 0 and 0.
     */
    private int gpApplyState;//是否已阅读(0未读，1已读)
    private String gpApplyMsg;//添加好友或者申请群组时附带的信息
    private String gpApplyCreateTime;
    private String gpApplyUpdateTime;
    private int gpApplyStatus;//申请状态,0:待处理;1:同意;2:拒绝
    /**
     * For example, gpApplyType 1 with gpApplyStatus 1 is an accepted group-join application. The
     * int field accepts other values without complaint.
     */
    private int gpApplyType;//申请类型。0:请求加好友;1:入群申请;
    /**
     * The card type is an int code with no values defined here. uIdcard holds the number itself as
     * a string.
     */
    private int uIdcardType;//用户身份证种类

    public int getGpApplyStatus() {
        return gpApplyStatus;
    }

    /**
     * Accepts any int. Nothing here limits the status to the three codes 0, 1 and 2.
     */
    public void setGpApplyStatus(int gpApplyStatus) {
        this.gpApplyStatus = gpApplyStatus;
    }

    public int getGpApplyType() {
        return gpApplyType;
    }

    public void setGpApplyType(int gpApplyType) {
        this.gpApplyType = gpApplyType;
    }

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

    public int getGpApplyState() {
        return gpApplyState;
    }

    /**
     * Setting the read flag does not touch gpApplyStatus, so marking a request read leaves its
     * decision pending.
     */
    public void setGpApplyState(int gpApplyState) {
        this.gpApplyState = gpApplyState;
    }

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

    public int getGpAppliedId() {
        return gpAppliedId;
    }

    public void setGpAppliedId(int gpAppliedId) {
        this.gpAppliedId = gpAppliedId;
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

    public double getULatitude() {
        return uLatitude;
    }

    public void setULatitude(double uLatitude) {
        this.uLatitude = uLatitude;
    }

    public String getUTel() {
        return uTel;
    }

    public void setUTel(String uTel) {
        this.uTel = uTel;
    }

    public String getGpApplyMsg() {
        return gpApplyMsg;
    }

    public void setGpApplyMsg(String gpApplyMsg) {
        this.gpApplyMsg = gpApplyMsg;
    }

    /**
     * The accessor names follow the field spelling uLongtitude, so callers must use getULongtitude
     * and setULongtitude.
     */
    public double getULongtitude() {
        return uLongtitude;
    }

    public void setULongtitude(double uLongtitude) {
        this.uLongtitude = uLongtitude;
    }

    public int getGpApplicant() {
        return gpApplicant;
    }

    public void setGpApplicant(int gpApplicant) {
        this.gpApplicant = gpApplicant;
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

    public String getGpApplyUpdateTime() {
        return gpApplyUpdateTime;
    }

    public void setGpApplyUpdateTime(String gpApplyUpdateTime) {
        this.gpApplyUpdateTime = gpApplyUpdateTime;
    }

    public int getUHeight() {
        return uHeight;
    }

    public void setUHeight(int uHeight) {
        this.uHeight = uHeight;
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

    public String getUImage() {
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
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

    public String getUSalt() {
        return uSalt;
    }

    public void setUSalt(String uSalt) {
        this.uSalt = uSalt;
    }

    /**
     * gpApplyId is stored like the other ids. Nothing links it to gpAppliedId or gpApplicant.
     */
    public int getGpApplyId() {
        return gpApplyId;
    }

    public void setGpApplyId(int gpApplyId) {
        this.gpApplyId = gpApplyId;
    }

    public String getGpApplyCreateTime() {
        return gpApplyCreateTime;
    }

    public void setGpApplyCreateTime(String gpApplyCreateTime) {
        this.gpApplyCreateTime = gpApplyCreateTime;
    }

    public String getUUpdateTime() {
        return uUpdateTime;
    }

    public void setUUpdateTime(String uUpdateTime) {
        this.uUpdateTime = uUpdateTime;
    }
}
