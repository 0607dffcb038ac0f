/*
 * Holds one stored group's id, name and image URL as a plain value object. GroupInfoDbDao uses it
 * for row mapping, and it is Parcelable so it can be passed between components in a Parcel.
 * writeToParcel writes the id, name and image URL, and the Parcel constructor reads them back in
 * that same order.
 */
package com.fendania.app.rrs.framework.db.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地保存的群组信息, groupId 为主键(对应融云的群ID)
 */
public class GroupInfoDb implements Parcelable {

    //群组id
    private long groupId;
    //群名
    private String groupName;
    //群头像
    private String groupImageUrl;

    /**
     * Argument order matches the column order in which GroupInfoDbDao.readEntity reads the cursor.
     */
    public GroupInfoDb(long groupId, String groupName, String groupImageUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupImageUrl = groupImageUrl;
    }

    /**
     * Leaves groupId at 0 and both strings null until the setters fill them.
     */
    public GroupInfoDb() {
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImageUrl() {
        return groupImageUrl;
    }

    public void setGroupImageUrl(String groupImageUrl) {
        this.groupImageUrl = groupImageUrl;
    }

    /**
     * Reads must follow writeToParcel's order exactly; reading a string before the long would
     * misalign every field.
     */
    protected GroupInfoDb(Parcel in) {
        groupId = in.readLong();
        groupName = in.readString();
        groupImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(groupImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<GroupInfoDb> CREATOR = new Creator<GroupInfoDb>() {
        @Override
        public GroupInfoDb createFromParcel(Parcel in) {
            return new GroupInfoDb(in);
        }

        @Override
        public GroupInfoDb[] newArray(int size) {
            return new GroupInfoDb[size];
        }
    };
}
