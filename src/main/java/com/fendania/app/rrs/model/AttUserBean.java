package com.fendania.app.rrs.model;

/**
 * Fields follow the listed keys; isAttented is not among them and stays false until set.
 */
public class AttUserBean {
    /**
     * ubInfoId : integer,用户信息Id
     * uName : string,用户昵称
     * uSalt : string,用户签名
     * uTel : string,电话号码
     * uIdcardType : integer,证件类型
     * uGender : integer,用户性别
     * uImage ： string,用户头像
     * uAccountId : integer,账号
     * uPostUser : integer,发起关注者
     * uCreateTime : string,关注时间
     * uUpdateTime : string,更新时间
     */

    public int ubInfoId;
    public String uName;
    public String uSalt;
    public String uTel;
    public int uIdcardType;
    public int uGender;
    public String uImage;
    public int uAccountId;
    public int uPostUser;
    public String uCreateTime;
    public String uUpdateTime;
    //是否已关注该用户
    public boolean isAttented;
}
