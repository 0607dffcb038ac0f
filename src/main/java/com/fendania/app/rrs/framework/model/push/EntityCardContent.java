/*
 * Holds the id, name and image of the user a card message shows, each read and written through a
 * plain getter and setter that does no checking.
 */
package com.fendania.app.rrs.framework.model.push;

/**
 * 名片消息的内容, 以 JSON 文本放在 CardMessage 中发送
 */
public class EntityCardContent {

    private long ubInfoId;
    private String uName;
    private String uImage;

    public long getUbInfoId() {
        return ubInfoId;
    }

    public void setUbInfoId(long ubInfoId) {
        this.ubInfoId = ubInfoId;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuImage() {
        return uImage;
    }

    public void setuImage(String uImage) {
        this.uImage = uImage;
    }
}
