/*
 * Names the storage directory prefixes used for uploaded files, each constant holding its fixed
 * prefix string that getValue() returns unchanged.
 */
package com.fendania.app.rrs.framework.net;

public enum FilePathType {


    HEADER("app/user-avatar/"),//用户头像路径
    CREDENTIALS("app/credentials/"),//用户身份证
    REPORT("app/report"),//举报
    POST_VIDEO("app/post/video/"),//发布朋友圈的视频
    POST_IMAGE("app/post/image/"),//发布朋友圈的图片
    CRASH_LOG("app/crashLog/");//异常日志

    private String value;

    FilePathType(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
