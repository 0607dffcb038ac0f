/*
 * Carries another user's profile and their follow state with the current user. All fields have
 * getters but no setters, so values come either from a response or from a parcel. Besides being
 * filled from responses, the object is passed between screens as a Parcelable. writeToParcel and
 * the Parcel constructor move the eight fields in one fixed order of ints, strings and a long, and
 * CREATOR hands each parcel to that constructor.
 */
package com.fendania.app.rrs.framework.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendania.app.rrs.framework.base.BaseEntity;

/**
 * 用户信息(查看, 修改, 搜索用户的返回); 搜索结果经 Intent 传给结果页, 所以实现 Parcelable
 */
public class EntityRespUserInfo extends BaseEntity implements Parcelable {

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
    //与当前用户的关注关系, 0为好友
    private int followShipState;

    /**
     * This is the only public constructor; the Parcel constructor is protected and reached through
     * CREATOR.
     */
    public EntityRespUserInfo() {
    }

    public int getUbInfoId() {
        return ubInfoId;
    }

    public String getUName() {
        return uName;
    }

    public String getUImage() {
        return uImage;
    }

    public int getUGender() {
        return uGender;
    }

    public String getUTel() {
        return uTel;
    }

    public String getUDegree() {
        return uDegree;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public int getFollowShipState() {
        return followShipState;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A field added to only
     * one side, or at a different place, shifts every later value into the wrong field.
     */
    protected EntityRespUserInfo(Parcel in) {
        ubInfoId = in.readInt();
        uName = in.readString();
        uImage = in.readString();
        uGender = in.readInt();
        uTel = in.readString();
        uDegree = in.readString();
        departmentId = in.readLong();
        followShipState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ubInfoId);
        dest.writeString(uName);
        dest.writeString(uImage);
        dest.writeInt(uGender);
        dest.writeString(uTel);
        dest.writeString(uDegree);
        dest.writeLong(departmentId);
        dest.writeInt(followShipState);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<EntityRespUserInfo> CREATOR = new Creator<EntityRespUserInfo>() {
        @Override
        public EntityRespUserInfo createFromParcel(Parcel in) {
            return new EntityRespUserInfo(in);
        }

        @Override
        public EntityRespUserInfo[] newArray(int size) {
            // The array comes back full of nulls, and the caller fills it.
            return new EntityRespUserInfo[size];
        }
    };
}
