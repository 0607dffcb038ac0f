package com.fendania.app.rrs.model;

public class SlidePictureBean {
    /**
     * uPostActId : integer,活动id
     * uPostAddition : string,活动所在地地址信息（根据经纬度算得）
     * uacResource : string,资源图片
     * uCheckState : integer,学校活动审核状态
     * uPostState : integer,审核状态  undo 0  doing 1  done 2  cancel 3
     * uacLocation : string,地址
     * uacName : string,名称
     * uacHost : string,主持人
     * uacStartTime : string,活动起始时间
     * uPostVisible : integer,0为公开1为隐藏
     * uPostId : integer,帖子id
     * uPostIndex : integer,帖子标识
     * uPostUser : 发帖用户Id
     * ubInfoId : integer,学校或者机构id
     * uPostBelongToSchool : integer,帖子归属  0 个人   1归属机构、学校……
     * uSource : integer,0 android,1 ios,2 小程序,3 wap,4 pc
     * uPostTitle : string,帖子标题
     * uPostContent : string,帖子内容
     * uacRemarks : string,活动介绍
     * mediaType : 帖子类型  1图片，2视频，3纯文字
     * mediaWidth : integer,宽
     * mediaHeight : integer,高
     * postViewCount : integer,浏览数
     * postLikeCount : integer,点赞
     * postDislikeCount : integer,踩
     *
     *  (活动专用)
     * uacId
     * uacCanSin :是否可以报名
     * uacAddition :活动开始地址信息（根据经纬度算得）
     * uacGroupId :组织id
     */
    public int ubInfoId;
    public int uPostActId;
    public String uPostAddition;
    public String uacResource;
    public int uCheckState;
    public int uPostState;
    public String uacLocation;
    public String uacName;
    public String uacHost;
    public String uacStartTime;
    public int uPostVisible;
    public int uPostId;
    public int uPostIndex;
    public int uPostUser;
    public int uPostBelongToSchool;
    public int uSource;
    /**
     * uPostLocation is not listed above; uPostAddition and uacLocation carry the documented
     * address data.
     */
    public String uPostLocation;
    public String uPostTitle;
    public String uPostContent;
    public String uacRemarks;
    /**
     * An unset int reads as 0, which is also a real code for uPostState, uPostVisible and
     * uPostBelongToSchool, so absence can't be told apart.
     */
    public int mediaType;
    public int mediaWidth;
    public int mediaHeight;
    public int postViewCount;
    public int postLikeCount;
    public int postDislikeCount;

    /**
     * Fields from here on are not in the key list above; uacId to uacGroupId apply only to
     * activity posts.
     */
    public String uPostTime;
    public String uPostTopicTypes;
    public int uPostType;
    public int uPostBold;
    public int uPostFaceless;
    public int uacId;
    public int uacCanSin;
    public String uacAddition;
    public int uacGroupId;
    public String uName;
    public String uImage;
}
