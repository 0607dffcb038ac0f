/*
 * Holds the current user's profile as returned by a login: identity, contact, school, profile
 * text, auth state, privacy setting and the token field, each private with a plain getter and
 * setter, plus a public nested department record. isDepartmentType looks only at that record, so
 * whether an account counts as a department user depends on the record and not on departmentId or
 * any other private field. Setters store what they are given without checks, so the values stay
 * exactly as the server sent them.
 */
package com.fendania.app.rrs.framework.model.user;

import com.fendania.app.rrs.framework.base.BaseEntity;

import java.io.Serializable;

/**
 * 登录(注册, 第三方登录)返回的当前用户信息, 由 LoginUserManager 缓存
 */
public class EntityRespLogin extends BaseEntity {

    //用户id
    private int ubInfoId;
    //昵称
    private String uName;
    //头像
    private String uImage;
    //性别 1女 2男
    private int uGender;
    //手机号
    private String uTel;
    //年级
    private String uDegree;
    //学校(院系)id
    private long departmentId;
    private String uPosition;
    //个性签名
    private String uSignature;
    //现居地
    private String uLocation;
    private String uBirthday;
    private String uTrueName;
    //家乡
    private long uAreaId;
    //身份认证状态, 2为已认证
    private int auth;
    //隐私设置(PrivacyType 的值, 以文本保存)
    private String privacy;
    //融云的token
    private String uSalt;

    /**
     * 部门用户的部门信息, 个人用户为空或 dpdpId 为 0
     */
    public DpInfo dpdpInfo;

    /**
     * 是否部门用户
     */
    public boolean isDepartmentType() {
        // The null check comes first, so a missing record is treated the same as a record with
        // dpdpId 0. For example, dpdpId 5 gives true, while dpdpId 0 or no record at all gives
        // false.
        return dpdpInfo != null && dpdpInfo.dpdpId != 0;
    }

    /**
     * The id is an int here, while the card message content stores its ubInfoId as a long.
     */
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

    public String getUImage() {
        return uImage;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }

    public int getUGender() {
        return uGender;
    }

    public void setUGender(int uGender) {
        this.uGender = uGender;
    }

    public String getUTel() {
        return uTel;
    }

    public void setUTel(String uTel) {
        this.uTel = uTel;
    }

    public String getUDegree() {
        return uDegree;
    }

    public void setUDegree(String uDegree) {
        this.uDegree = uDegree;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getUPosition() {
        return uPosition;
    }

    public void setUPosition(String uPosition) {
        this.uPosition = uPosition;
    }

    public String getUSignature() {
        return uSignature;
    }

    public void setUSignature(String uSignature) {
        this.uSignature = uSignature;
    }

    public String getULocation() {
        return uLocation;
    }

    public void setULocation(String uLocation) {
        this.uLocation = uLocation;
    }

    public String getUBirthday() {
        return uBirthday;
    }

    public void setUBirthday(String uBirthday) {
        this.uBirthday = uBirthday;
    }

    public String getUTrueName() {
        return uTrueName;
    }

    public void setUTrueName(String uTrueName) {
        this.uTrueName = uTrueName;
    }

    public long getUAreaId() {
        return uAreaId;
    }

    public void setUAreaId(long uAreaId) {
        this.uAreaId = uAreaId;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUSalt() {
        return uSalt;
    }

    public void setUSalt(String uSalt) {
        this.uSalt = uSalt;
    }

    /**
     * 部门信息
     */
    public static class DpInfo implements Serializable {
        /**
         * isDepartmentType reads only this field. Zero means the record stands for no department,
         * whatever the other fields hold.
         */
        public int dpdpId;
        public int dpdpDepartmentId;    //部门Id
        public String dpdpDepartmentName;   //部门名称
        public String dpdpDepartmentImg;    //部门图标
        public String dpdpDepartmentInto;   //部门简介
    }
}
