/*
 * Holds a parsed response made of a status code, a message, a time string, one EntityRespGroup and
 * a list of DatasBean rows, all read and written through plain getters and setters with no
 * validation. Each DatasBean row is a flat set of string and int fields that implements Android's
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR links the two when Android rebuilds a
 * row from a Parcel.
 */
package com.fendania.app.rrs.framework.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendania.app.rrs.framework.base.BaseEntity;

import java.util.List;

/**
 * The envelope fields keep Java defaults until a setter runs: status is 0, and group, msg,
 * currentTime and datas are null, so readers must handle a null group or a null list.
 */
public class EntityRespGroupInfo extends BaseEntity {

    /**
     * group holds a single EntityRespGroup beside the datas rows; no code here relates group to
     * the entries in datas.
     */
    private EntityRespGroup group;
    private int status;
    private String msg;
    private String currentTime;
    /**
     * setDatas stores the caller's list reference and getDatas returns that same reference, so
     * adding or removing rows through either one changes what this object holds.
     */
    private List<DatasBean> datas;

    public EntityRespGroup getGroup() {
        return group;
    }

    public void setGroup(EntityRespGroup group) {
        this.group = group;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }


    /**
     * One row of the response list; it can be flattened into an android.os.Parcel and rebuilt from
     * one, which lets a single row travel in a Bundle without the outer object.
     */
    public static class DatasBean implements Parcelable{

        /**
         * Each field's type decides its Parcel calls: String fields use writeString and
         * readString, and int fields use writeInt and readInt. Changing a field's type therefore
         * means changing both calls, in writeToParcel and in the Parcel constructor.
         */
        private String uSignature;
        private int uAreaId;
        private String gpmUpdateTime;
        private int ubInfoId;
        private String uCreateTime;
        private int gpmGpId;
        private String uBirthday;
        private String uPosition;
        private int uLatitude;
        private String uTel;
        private int gpmImportantFlag;
        private String gpmCreateTime;
        private int gpmState;
        private int uLongtitude;
        private int uWeight;
        private String uDegree;
        private int gpmBlokingNotice;
        private int gpmUserId;
        private int uHeight;
        private int uIdcardType;
        private int uAccountId;
        private int gpmStatus;
        private String uName;
        private int uGender;
        private String uImage;
        private String uLocation;
        private String uSalt;
        private String uUpdateTime;
        private int gpmId;
        private String uEmail;
        private String uCompany;
        private String uTrueName;
        private String uCharacter;
        private String uSource;
        private String uIdcard;
        private String gpmNickName;

        /**
         * Accessor names capitalize the first letter of the field name, so uSignature is reached
         * through getUSignature and setUSignature. Every accessor in this class reads or writes
         * its field directly.
         */
        public String getUSignature() {
            return uSignature;
        }

        public void setUSignature(String uSignature) {
            this.uSignature = uSignature;
        }

        public int getUAreaId() {
            return uAreaId;
        }

        public void setUAreaId(int uAreaId) {
            this.uAreaId = uAreaId;
        }

        public String getGpmUpdateTime() {
            return gpmUpdateTime;
        }

        public void setGpmUpdateTime(String gpmUpdateTime) {
            this.gpmUpdateTime = gpmUpdateTime;
        }

        public int getUbInfoId() {
            return ubInfoId;
        }

        public void setUbInfoId(int ubInfoId) {
            this.ubInfoId = ubInfoId;
        }

        public String getUCreateTime() {
            return uCreateTime;
        }

        public void setUCreateTime(String uCreateTime) {
            this.uCreateTime = uCreateTime;
        }

        public int getGpmGpId() {
            return gpmGpId;
        }

        public void setGpmGpId(int gpmGpId) {
            this.gpmGpId = gpmGpId;
        }

        public String getUBirthday() {
            return uBirthday;
        }

        public void setUBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        public String getUPosition() {
            return uPosition;
        }

        public void setUPosition(String uPosition) {
            this.uPosition = uPosition;
        }

        public int getULatitude() {
            return uLatitude;
        }

        public void setULatitude(int uLatitude) {
            this.uLatitude = uLatitude;
        }

        public String getUTel() {
            return uTel;
        }

        public void setUTel(String uTel) {
            this.uTel = uTel;
        }

        public int getGpmImportantFlag() {
            return gpmImportantFlag;
        }

        public void setGpmImportantFlag(int gpmImportantFlag) {
            this.gpmImportantFlag = gpmImportantFlag;
        }

        public String getGpmCreateTime() {
            return gpmCreateTime;
        }

        public void setGpmCreateTime(String gpmCreateTime) {
            this.gpmCreateTime = gpmCreateTime;
        }

        public int getGpmState() {
            return gpmState;
        }

        public void setGpmState(int gpmState) {
            this.gpmState = gpmState;
        }

        public int getULongtitude() {
            return uLongtitude;
        }

        public void setULongtitude(int uLongtitude) {
            this.uLongtitude = uLongtitude;
        }

        public int getUWeight() {
            return uWeight;
        }

        public void setUWeight(int uWeight) {
            this.uWeight = uWeight;
        }

        public String getUDegree() {
            return uDegree;
        }

        public void setUDegree(String uDegree) {
            this.uDegree = uDegree;
        }

        public int getGpmBlokingNotice() {
            return gpmBlokingNotice;
        }

        public void setGpmBlokingNotice(int gpmBlokingNotice) {
            this.gpmBlokingNotice = gpmBlokingNotice;
        }

        public int getGpmUserId() {
            return gpmUserId;
        }

        public void setGpmUserId(int gpmUserId) {
            this.gpmUserId = gpmUserId;
        }

        public int getUHeight() {
            return uHeight;
        }

        public void setUHeight(int uHeight) {
            this.uHeight = uHeight;
        }

        public int getUIdcardType() {
            return uIdcardType;
        }

        public void setUIdcardType(int uIdcardType) {
            this.uIdcardType = uIdcardType;
        }

        public int getUAccountId() {
            return uAccountId;
        }

        public void setUAccountId(int uAccountId) {
            this.uAccountId = uAccountId;
        }

        public int getGpmStatus() {
            return gpmStatus;
        }

        public void setGpmStatus(int gpmStatus) {
            this.gpmStatus = gpmStatus;
        }

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public int getUGender() {
            return uGender;
        }

        public void setUGender(int uGender) {
            this.uGender = uGender;
        }

        public String getUImage() {
            return uImage;
        }

        public void setUImage(String uImage) {
            this.uImage = uImage;
        }

        public String getULocation() {
            return uLocation;
        }

        public void setULocation(String uLocation) {
            this.uLocation = uLocation;
        }

        public String getUSalt() {
            return uSalt;
        }

        public void setUSalt(String uSalt) {
            this.uSalt = uSalt;
        }

        public String getUUpdateTime() {
            return uUpdateTime;
        }

        public void setUUpdateTime(String uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public int getGpmId() {
            return gpmId;
        }

        public void setGpmId(int gpmId) {
            this.gpmId = gpmId;
        }

        public String getUEmail() {
            return uEmail;
        }

        public void setUEmail(String uEmail) {
            this.uEmail = uEmail;
        }

        public String getUCompany() {
            return uCompany;
        }

        public void setUCompany(String uCompany) {
            this.uCompany = uCompany;
        }

        public String getUTrueName() {
            return uTrueName;
        }

        public void setUTrueName(String uTrueName) {
            this.uTrueName = uTrueName;
        }

        public String getUCharacter() {
            return uCharacter;
        }

        public void setUCharacter(String uCharacter) {
            this.uCharacter = uCharacter;
        }

        public String getUSource() {
            return uSource;
        }

        public void setUSource(String uSource) {
            this.uSource = uSource;
        }

        public String getUIdcard() {
            return uIdcard;
        }

        public void setUIdcard(String uIdcard) {
            this.uIdcard = uIdcard;
        }

        public String getGpmNickName() {
            return gpmNickName;
        }

        public void setGpmNickName(String gpmNickName) {
            this.gpmNickName = gpmNickName;
        }

        /**
         * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit
         * is never reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in one fixed order with no tags or lengths, and ignores the flags
         * argument. The Parcel constructor below must read the same fields, with the same types,
         * in exactly this order, or each later value is read from the wrong position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString hands back null, so a string field that was
            // never set comes back as null after the round trip.
            dest.writeString(this.uSignature);
            dest.writeInt(this.uAreaId);
            dest.writeString(this.gpmUpdateTime);
            dest.writeInt(this.ubInfoId);
            dest.writeString(this.uCreateTime);
            dest.writeInt(this.gpmGpId);
            dest.writeString(this.uBirthday);
            dest.writeString(this.uPosition);
            dest.writeInt(this.uLatitude);
            dest.writeString(this.uTel);
            dest.writeInt(this.gpmImportantFlag);
            dest.writeString(this.gpmCreateTime);
            dest.writeInt(this.gpmState);
            dest.writeInt(this.uLongtitude);
            dest.writeInt(this.uWeight);
            dest.writeString(this.uDegree);
            dest.writeInt(this.gpmBlokingNotice);
            dest.writeInt(this.gpmUserId);
            dest.writeInt(this.uHeight);
            dest.writeInt(this.uIdcardType);
            dest.writeInt(this.uAccountId);
            dest.writeInt(this.gpmStatus);
            dest.writeString(this.uName);
            dest.writeInt(this.uGender);
            dest.writeString(this.uImage);
            dest.writeString(this.uLocation);
            dest.writeString(this.uSalt);
            dest.writeString(this.uUpdateTime);
            dest.writeInt(this.gpmId);
            dest.writeString(this.uEmail);
            dest.writeString(this.uCompany);
            dest.writeString(this.uTrueName);
            dest.writeString(this.uCharacter);
            dest.writeString(this.uSource);
            dest.writeString(this.uIdcard);
            // gpmNickName is written last, so a field appended after it here must also be read
            // after gpmNickName at the end of the Parcel constructor.
            dest.writeString(this.gpmNickName);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one is spelled out. It leaves every string null and every int 0 for code that
         * creates a row and fills it through setters.
         */
        public DatasBean() {
        }

        /**
         * Rebuilds a row by reading values in the order writeToParcel wrote them. For example, the
         * first three reads are readString, readInt and readString, for uSignature, uAreaId and
         * gpmUpdateTime. If the first two were swapped, readInt would consume the bytes of
         * uSignature and every later field would shift. Code outside the package and subclasses
         * reaches this constructor through CREATOR.createFromParcel.
         */
        protected DatasBean(Parcel in) {
            this.uSignature = in.readString();
            this.uAreaId = in.readInt();
            this.gpmUpdateTime = in.readString();
            this.ubInfoId = in.readInt();
            this.uCreateTime = in.readString();
            this.gpmGpId = in.readInt();
            this.uBirthday = in.readString();
            this.uPosition = in.readString();
            this.uLatitude = in.readInt();
            this.uTel = in.readString();
            this.gpmImportantFlag = in.readInt();
            this.gpmCreateTime = in.readString();
            this.gpmState = in.readInt();
            this.uLongtitude = in.readInt();
            this.uWeight = in.readInt();
            this.uDegree = in.readString();
            this.gpmBlokingNotice = in.readInt();
            this.gpmUserId = in.readInt();
            this.uHeight = in.readInt();
            this.uIdcardType = in.readInt();
            this.uAccountId = in.readInt();
            this.gpmStatus = in.readInt();
            this.uName = in.readString();
            this.uGender = in.readInt();
            this.uImage = in.readString();
            this.uLocation = in.readString();
            this.uSalt = in.readString();
            this.uUpdateTime = in.readString();
            this.gpmId = in.readInt();
            this.uEmail = in.readString();
            this.uCompany = in.readString();
            this.uTrueName = in.readString();
            this.uCharacter = in.readString();
            this.uSource = in.readString();
            this.uIdcard = in.readString();
            this.gpmNickName = in.readString();
        }

        /**
         * Android looks up this public static field named CREATOR by reflection when unparceling a
         * DatasBean, and reading a row back fails without it. createFromParcel passes the Parcel
         * straight to the protected constructor above.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }
}
