package com.fendania.app.rrs.model;

public class VideoBean {
/*    uPostTime : string,创建帖子的时间
    uPostId : integer,帖子id
    ubInfoId : integer,用户信息id
    ulabel : string,标签
    mediaHeight : integer,图片高
    mediaWidth : integer,图片宽
    uPostState : integer,帖子状态 undo 0  doing 1  done 2  cancel 3
    uName : string,用户名称
    uPostType : integer,帖子类型 1.普通  2.活动
    uImage : string,用户头像
    uPostResource : string,帖子图片资源链接1；帖子图片资源链接2；视频--图片资源   多个用;分割
    uPostActId : integer,活动id
    uPostTopicTypes : string,帖子标签列表        格式{"12":"产品","13":"用户"}
    uPostUser : integer,用户id
    uSource : integer,
    uPostTitle : string,帖子名
    uPostAddition : string,""

    uDirectUrl : string
    uDirectTime : string*/

    public String uPostTime;
    public int uPostId;
    public int ubInfoId;
    public String ulabel;
    public int mediaHeight;
    public int mediaWidth;
    public int uPostState;
    public String uName;
    public int uPostType;
    public String uImage;
    /**
     * Several links share this one string split by ';', so "a.jpg;b.jpg" gives two entries.
     */
    public String uPostResource;
    public int uPostActId;
    public String uPostTopicTypes;
    public int uPostUser;
    public int uSource;
    public String uPostTitle;
    public String uPostAddition;
    public int mediaType;
    public int postViewCount;
    public int postLikeCount;
    public int postDislikeCount;
    public int uCheckState;
    public int uPostVisible;
    public int uPostBold;
    public int uPostBelongToSchool;
    public int uPostFaceless;
    public int uPostIndex;
    public int isLike;
    public int isShare;


    public String uPostImage;
    public String remark;

    /**
     * type stays 0 until set, and 0 matches none of the listed kinds.
     */
    public int type;//客户端自己设定的类型，type:1 //直播 type:2,//回放 type:3 //视频 type:4 //资讯 type:5 //读物
    public String uDirectUrl;
    public String uDirectTime;
    public String date;
    public String trueTime;
    /**
     * An unset value reads as 0, the reservation case, so it can't be told from a real
     * reservation.
     */
    public int isPreOrLBank;//0预约，1回放

    public static class DpdpInfoBean{
        public int dpdpId;
        public int dpdpUserId; 	//用户Id
        public int dpdpDepartmentId; 	//部门Id
        public int dpdpState; 	//状态
        public String dpdpDepartmentName; 	//部门名称
        public String dpdpDepartmentImg; 	//部门图标
        public String dpdpDepartmentInto; 	//部门简介
        public String create_time;
        public String update_time;

    }
    /**
     * dpdpInfo stays null until set, so check it before reading its fields.
     */
    public DpdpInfoBean dpdpInfo;

    public int commentNum;
}
