/*
 * Holds one group record as plain fields with getters and setters and no other logic. Numeric
 * fields are boxed (Integer, Long) and the two times are java.util.Date, so every field starts
 * null and stays null until set.
 */
package com.fendania.app.rrs.framework.model.message;

import com.fendania.app.rrs.framework.base.BaseEntity;

import java.util.Date;

public class EntityRespGroupList extends BaseEntity{

    private String ugpAddition;
    /**
     * These numbers are Integer rather than int, so assigning a getter's result to an int throws
     * NullPointerException on unboxing when the field was never set. For example, int n =
     * getUgpMemberCount() fails on a fresh object.
     */
    private Integer ugpMemberCountLimit;
    private String ugpName;
    private String ugpDescription;
    private Integer ugpType;
    private Integer ugpId;
    private String ugpImage;
    private Integer ugpMemberCount;
    private String ugpToken;
    private Integer ugpCreator;
    /**
     * ugpInGroup is the only Long field, and Long.equals returns false for an Integer even when
     * both hold the same value, so comparing it with the Integer fields needs an explicit
     * conversion.
     */
    private Long ugpInGroup;
    private Integer ugpState;
    /**
     * The Date setters store the caller's object and the getters return it unchanged, so calling
     * setTime on a returned Date alters this record too.
     */
    private Date ugpCreateTime;
    private Date ugpUpdateTime;

    public Integer getUgpMemberCountLimit() {
        return ugpMemberCountLimit;
    }

    public void setUgpMemberCountLimit(Integer ugpMemberCountLimit) {
        this.ugpMemberCountLimit = ugpMemberCountLimit;
    }

    public Integer getUgpState() {
        return ugpState;
    }

    public void setUgpState(Integer ugpState) {
        this.ugpState = ugpState;
    }

    public String getUgpName() {
        return ugpName;
    }

    public void setUgpName(String ugpName) {
        this.ugpName = ugpName;
    }

    public String getUgpToken() {
        return ugpToken;
    }

    public void setUgpToken(String ugpToken) {
        this.ugpToken = ugpToken;
    }

    public Integer getUgpCreator() {
        return ugpCreator;
    }

    public void setUgpCreator(Integer ugpCreator) {
        this.ugpCreator = ugpCreator;
    }

    public Long getUgpInGroup() {
        return ugpInGroup;
    }

    public void setUgpInGroup(Long ugpInGroup) {
        this.ugpInGroup = ugpInGroup;
    }

    public Date getUgpUpdateTime() {
        return ugpUpdateTime;
    }

    public void setUgpUpdateTime(Date ugpUpdateTime) {
        this.ugpUpdateTime = ugpUpdateTime;
    }

    public String getUgpDescription() {
        return ugpDescription;
    }

    public void setUgpDescription(String ugpDescription) {
        this.ugpDescription = ugpDescription;
    }

    public Integer getUgpType() {
        return ugpType;
    }

    public void setUgpType(Integer ugpType) {
        this.ugpType = ugpType;
    }

    public Integer getUgpId() {
        return ugpId;
    }

    public void setUgpId(Integer ugpId) {
        this.ugpId = ugpId;
    }

    public String getUgpAddition() {
        return ugpAddition;
    }

    public void setUgpAddition(String ugpAddition) {
        this.ugpAddition = ugpAddition;
    }

    public String getUgpImage() {
        return ugpImage;
    }

    public void setUgpImage(String ugpImage) {
        this.ugpImage = ugpImage;
    }

    public Integer getUgpMemberCount() {
        return ugpMemberCount;
    }

    public void setUgpMemberCount(Integer ugpMemberCount) {
        this.ugpMemberCount = ugpMemberCount;
    }

    public Date getUgpCreateTime() {
        return ugpCreateTime;
    }

    public void setUgpCreateTime(Date ugpCreateTime) {
        this.ugpCreateTime = ugpCreateTime;
    }
}
