/*
 * Describes one chat group, mixing group-wide data with two values that belong to one user. The
 * group-wide data covers name, image, creator, member counts, notice and type. The per-user values
 * are the user's nickname in the group and whether that user is a member. All fields are private
 * with plain getters and setters, and unlike the other classes here it does not extend BaseEntity.
 */
package com.fendania.app.rrs.framework.model.message;

public class EntityRespGroup {
    private int ugpId;//群组ID，这是一个自增id,用户唯一标志群组，当作数据库主键使用，对应群ID
    private int ugpState;//	消息状态
    private String ugpCreateTime;//	群创建时间
    private String ugpUpdateTime;//	群更新时间
    private String ugpName;//群名
    private String ugpImage;//群头像
    private int ugpCreator;	//创建者
    /**
     * ugpMemberCount and ugpMemberCountLimit are set separately. The class never compares them, so
     * a count above the limit is stored as given.
     */
    private int ugpMemberCount;	//成员数量
    private int ugpMemberCountLimit;//成员数量上限
    private String ugpAddition;	//群公告
    /**
     * Example: a project-department group carries ugpType 1, an activity group 0 and an interest
     * group 2, per the codes listed here. Any other int is stored unchanged.
     */
    private int ugpType;	//群类型,0临时组（活动）,1固定组（项目部或其他部门）,2兴趣组

    private String gpmNickName;//群昵称
    /**
     * Only 0 and 1 are described, and any other int set through setUgpInGroup is kept unchanged.
     */
    private int ugpInGroup; //用户是否在当前群中0：不在，1：在。

    public int getUgpInGroup() {
        return ugpInGroup;
    }

    public void setUgpInGroup(int ugpInGroup) {
        this.ugpInGroup = ugpInGroup;
    }

    public int getUgpId() {
        return ugpId;
    }

    public void setUgpId(int ugpId) {
        this.ugpId = ugpId;
    }

    public int getUgpState() {
        return ugpState;
    }

    public void setUgpState(int ugpState) {
        this.ugpState = ugpState;
    }

    public String getUgpCreateTime() {
        return ugpCreateTime;
    }

    public void setUgpCreateTime(String ugpCreateTime) {
        this.ugpCreateTime = ugpCreateTime;
    }

    public String getUgpUpdateTime() {
        return ugpUpdateTime;
    }

    public void setUgpUpdateTime(String ugpUpdateTime) {
        this.ugpUpdateTime = ugpUpdateTime;
    }

    public String getUgpName() {
        return ugpName;
    }

    public void setUgpName(String ugpName) {
        this.ugpName = ugpName;
    }

    public String getUgpImage() {
        return ugpImage;
    }

    public void setUgpImage(String ugpImage) {
        this.ugpImage = ugpImage;
    }

    public int getUgpCreator() {
        return ugpCreator;
    }

    public void setUgpCreator(int ugpCreator) {
        this.ugpCreator = ugpCreator;
    }

    public int getUgpMemberCount() {
        return ugpMemberCount;
    }

    public void setUgpMemberCount(int ugpMemberCount) {
        this.ugpMemberCount = ugpMemberCount;
    }

    public String getUgpAddition() {
        return ugpAddition;
    }

    public void setUgpAddition(String ugpAddition) {
        this.ugpAddition = ugpAddition;
    }

    public int getUgpMemberCountLimit() {
        return ugpMemberCountLimit;
    }

    public void setUgpMemberCountLimit(int ugpMemberCountLimit) {
        this.ugpMemberCountLimit = ugpMemberCountLimit;
    }

    public int getUgpType() {
        return ugpType;
    }

    public void setUgpType(int ugpType) {
        this.ugpType = ugpType;
    }

    public String getGpmNickName() {
        return gpmNickName;
    }

    public void setGpmNickName(String gpmNickName) {
        this.gpmNickName = gpmNickName;
    }
}
