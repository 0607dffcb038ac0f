package com.fendania.app.rrs.framework.db.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendania.app.rrs.framework.db.DaoSession;
import com.fendania.app.rrs.framework.db.DepartmentDBDao;
import com.fendania.app.rrs.framework.db.GroupInfoDbDao;
import com.fendania.app.rrs.framework.db.UsrInfoDbDao;
import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.presenter.adapter.AddressAdapter;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

@Entity(active = true)
public class UsrInfoDb implements Parcelable {
    @Id
    private long usrId;
    private String usrName;
    private String usrHeaderImageUrl;
    private long usrDepartmentId;
    private int usrFollowShipState;
    private String userRemark;
    private int usrGender;
    @ToOne(joinProperty = "usrDepartmentId")
    private DepartmentDB departmentDB;
    @ToMany(referencedJoinProperty = "usrId")
    @OrderBy(value = "spellName ASC")
    private List<GroupInfoDb> usrGroups;
    @Transient
    private AddressAdapter.ItemType mItemType = AddressAdapter.ItemType.CONTACT;//用于显示不区分类型

    @Generated(hash = 2128615199)
    public UsrInfoDb(long usrId, String usrName, String usrHeaderImageUrl, long usrDepartmentId,
            int usrFollowShipState, String userRemark, int usrGender, String mSpellName) {
        this.usrId = usrId;
        this.usrName = usrName;
        this.usrHeaderImageUrl = usrHeaderImageUrl;
        this.usrDepartmentId = usrDepartmentId;
        this.usrFollowShipState = usrFollowShipState;
        this.userRemark = userRemark;
        this.usrGender = usrGender;
        this.mSpellName = mSpellName;
    }

    @Generated(hash = 823467645)
    public UsrInfoDb() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UsrInfoDb) {
            return ((UsrInfoDb)obj).getUsrId()==usrId;
        }
        if (obj instanceof EntityRespUserInfo) {
            return ((EntityRespUserInfo)obj).getUbInfoId()==usrId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return (int) (usrId ^ (usrId >>> 32));
    }

    public long getUsrId() {
        return this.usrId;
    }

    public void setUsrId(long usrId) {
        this.usrId = usrId;
    }

    public String getUsrName() {
        return this.usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getUsrHeaderImageUrl() {
        return this.usrHeaderImageUrl;
    }

    public void setUsrHeaderImageUrl(String usrHeaderImageUrl) {
        this.usrHeaderImageUrl = usrHeaderImageUrl;
    }

    public long getUsrDepartmentId() {
        return this.usrDepartmentId;
    }

    public void setUsrDepartmentId(long usrDepartmentId) {
        this.usrDepartmentId = usrDepartmentId;
    }

    public int getUsrFollowShipState() {
        return this.usrFollowShipState;
    }

    public void setUsrFollowShipState(int usrFollowShipState) {
        this.usrFollowShipState = usrFollowShipState;
    }

    public String getUserRemark() {
        return this.userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public int getUsrGender() {
        return this.usrGender;
    }

    public void setUsrGender(int usrGender) {
        this.usrGender = usrGender;
    }

    @Generated(hash = 1480647472)
    private transient Long departmentDB__resolvedKey;

    public String getMSpellName() {
        return this.mSpellName;
    }

    public void setMSpellName(String mSpellName) {
        this.mSpellName = mSpellName;
    }

    public AddressAdapter.ItemType getMItemType() {
        return mItemType;
    }

    public void setMItemType(AddressAdapter.ItemType mItemType) {
        this.mItemType = mItemType;
    }

    private String mSpellName;

    /** Used for active entity operations. */
    @Generated(hash = 1489992396)
    private transient UsrInfoDbDao myDao;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 2061986734)
    public DepartmentDB getDepartmentDB() {
        long __key = this.usrDepartmentId;
        if (departmentDB__resolvedKey == null
                || !departmentDB__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            DepartmentDBDao targetDao = daoSession.getDepartmentDBDao();
            DepartmentDB departmentDBNew = targetDao
                    .load(__key);
            synchronized (this) {
                departmentDB = departmentDBNew;
                departmentDB__resolvedKey = __key;
            }
        }
        return departmentDB;
    }

    @Generated(hash = 1659830237)
    public void setDepartmentDB(@NotNull DepartmentDB departmentDB) {
        if (departmentDB == null) {
            throw new DaoException(
                    "To-one property 'usrDepartmentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.departmentDB = departmentDB;
            usrDepartmentId = departmentDB.getDepartmentId();
            departmentDB__resolvedKey = usrDepartmentId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 776546641)
    public List<GroupInfoDb> getUsrGroups() {
        if (usrGroups == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            GroupInfoDbDao targetDao = daoSession.getGroupInfoDbDao();
            List<GroupInfoDb> usrGroupsNew = targetDao
                    ._queryUsrInfoDb_UsrGroups(usrId);
            synchronized (this) {
                if (usrGroups == null) {
                    usrGroups = usrGroupsNew;
                }
            }
        }
        return usrGroups;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1568700683)
    public synchronized void resetUsrGroups() {
        usrGroups = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Used to resolve relations. */
    @Generated(hash = 1668916630)
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1021059947)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUsrInfoDbDao() : null;
    }

    protected UsrInfoDb(Parcel in) {
        usrId = in.readLong();
        usrName = in.readString();
        usrHeaderImageUrl = in.readString();
        usrDepartmentId = in.readLong();
        departmentDB = in.readParcelable(DepartmentDB.class.getClassLoader());
        usrFollowShipState = in.readInt();
        userRemark = in.readString();
        usrGender = in.readInt();
        usrGroups = in.createTypedArrayList(GroupInfoDb.CREATOR);
        int tmpMItemType = in.readInt();
        mItemType = tmpMItemType == -1 ? null : AddressAdapter.ItemType.values()[tmpMItemType];
        mSpellName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(usrId);
        dest.writeString(usrName);
        dest.writeString(usrHeaderImageUrl);
        dest.writeLong(usrDepartmentId);
        dest.writeParcelable(departmentDB, flags);
        dest.writeInt(usrFollowShipState);
        dest.writeString(userRemark);
        dest.writeInt(usrGender);
        dest.writeTypedList(usrGroups);
        dest.writeInt(this.mItemType == null ? -1 : this.mItemType.ordinal());
        dest.writeString(mSpellName);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UsrInfoDb> CREATOR = new Parcelable.Creator<UsrInfoDb>() {
        @Override
        public UsrInfoDb createFromParcel(Parcel in) {
            return new UsrInfoDb(in);
        }

        @Override
        public UsrInfoDb[] newArray(int size) {
            return new UsrInfoDb[size];
        }
    };
}
