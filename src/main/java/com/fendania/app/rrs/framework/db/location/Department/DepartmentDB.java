/*
 * Holds one department record as a plain value object, with a getter and setter for each field. It
 * is Android Parcelable so it can be passed between components. DepartmentHelperImpl reads
 * departmentParent, departmentLevel, departmentName and departmentSubName to rename, save and
 * filter these objects. Parcel writing and reading are two separately written sequences over the
 * same sixteen fields, so the order in writeToParcel and in the Parcel constructor must stay
 * identical.
 */
package com.fendania.app.rrs.framework.db.location.Department;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentDB implements Parcelable {

    /**
     * A long kept apart from departmentId. Although it is declared first, it is the fourteenth
     * constructor argument and the fourteenth value in the parcel.
     */
    private long index;
    private long departmentId;
    private String departmentCreateTime;
    private long departmentState;
    /**
     * For a record with departmentParent 0 this keeps its own value.
     * DepartmentHelperImpl.insertAll overwrites it on every child with the parent's name, so after
     * saving it holds the school name that the queries filter on.
     */
    private String departmentName;
    /**
     * queryBySchoolNameAndDepartmentName matches this field against the college name.
     */
    private String departmentSubName;
    /**
     * qureyDepartmentListBySchoolName selects only rows with level 2, and
     * qureySchoolListByDepartmentLevel filters on whatever level it is given.
     */
    private long departmentLevel;
    private long departmentLeftValue;
    private long departmentRightValue;
    /**
     * Holds the departmentId of the parent record. insertAll treats a value of 0 as a top-level
     * record, then copies that record's name onto every record whose parent equals its id.
     */
    private long departmentParent;
    private long departmentIndex;
    private String departmentDesp;
    private long departmentAuthLevel;
    private long departmentMemberCount;
    private String firstDepartmentName;
    private String firstDepartmentSubName;

    /**
     * The parameters do not follow field order: index comes after departmentMemberCount. Callers
     * passing arguments by position must match this signature exactly. Every field is assigned as
     * given, with no null or range checks.
     */
    public DepartmentDB(long departmentId, String departmentCreateTime,
            long departmentState, String departmentName, String departmentSubName,
            long departmentLevel, long departmentLeftValue, long departmentRightValue,
            long departmentParent, long departmentIndex, String departmentDesp,
            long departmentAuthLevel, long departmentMemberCount, long index,
            String firstDepartmentName, String firstDepartmentSubName) {
        this.departmentId = departmentId;
        this.departmentCreateTime = departmentCreateTime;
        this.departmentState = departmentState;
        this.departmentName = departmentName;
        this.departmentSubName = departmentSubName;
        this.departmentLevel = departmentLevel;
        this.departmentLeftValue = departmentLeftValue;
        this.departmentRightValue = departmentRightValue;
        this.departmentParent = departmentParent;
        this.departmentIndex = departmentIndex;
        this.departmentDesp = departmentDesp;
        this.departmentAuthLevel = departmentAuthLevel;
        this.departmentMemberCount = departmentMemberCount;
        this.index = index;
        this.firstDepartmentName = firstDepartmentName;
        this.firstDepartmentSubName = firstDepartmentSubName;
    }

    /**
     * Leaves every long at 0 and every String at null. A record built this way and saved unchanged
     * counts as top-level in insertAll, because its departmentParent is 0.
     */
    public DepartmentDB() {
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentCreateTime() {
        return departmentCreateTime;
    }

    public void setDepartmentCreateTime(String departmentCreateTime) {
        this.departmentCreateTime = departmentCreateTime;
    }

    public long getDepartmentState() {
        return departmentState;
    }

    public void setDepartmentState(long departmentState) {
        this.departmentState = departmentState;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentSubName() {
        return departmentSubName;
    }

    public void setDepartmentSubName(String departmentSubName) {
        this.departmentSubName = departmentSubName;
    }

    public long getDepartmentLevel() {
        return departmentLevel;
    }

    public void setDepartmentLevel(long departmentLevel) {
        this.departmentLevel = departmentLevel;
    }

    public long getDepartmentLeftValue() {
        return departmentLeftValue;
    }

    public void setDepartmentLeftValue(long departmentLeftValue) {
        this.departmentLeftValue = departmentLeftValue;
    }

    public long getDepartmentRightValue() {
        return departmentRightValue;
    }

    public void setDepartmentRightValue(long departmentRightValue) {
        this.departmentRightValue = departmentRightValue;
    }

    public long getDepartmentParent() {
        return departmentParent;
    }

    public void setDepartmentParent(long departmentParent) {
        this.departmentParent = departmentParent;
    }

    public long getDepartmentIndex() {
        return departmentIndex;
    }

    public void setDepartmentIndex(long departmentIndex) {
        this.departmentIndex = departmentIndex;
    }

    public String getDepartmentDesp() {
        return departmentDesp;
    }

    public void setDepartmentDesp(String departmentDesp) {
        this.departmentDesp = departmentDesp;
    }

    public long getDepartmentAuthLevel() {
        return departmentAuthLevel;
    }

    public void setDepartmentAuthLevel(long departmentAuthLevel) {
        this.departmentAuthLevel = departmentAuthLevel;
    }

    public long getDepartmentMemberCount() {
        return departmentMemberCount;
    }

    public void setDepartmentMemberCount(long departmentMemberCount) {
        this.departmentMemberCount = departmentMemberCount;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getFirstDepartmentName() {
        return firstDepartmentName;
    }

    public void setFirstDepartmentName(String firstDepartmentName) {
        this.firstDepartmentName = firstDepartmentName;
    }

    public String getFirstDepartmentSubName() {
        return firstDepartmentSubName;
    }

    public void setFirstDepartmentSubName(String firstDepartmentSubName) {
        this.firstDepartmentSubName = firstDepartmentSubName;
    }

    @Override
    public String toString() {
        // Lists every field. Strings are wrapped in quotes, so a null field prints as 'null'
        // inside the quotes.
        return "DepartmentDB{" +
                "departmentId=" + departmentId +
                ", departmentCreateTime='" + departmentCreateTime + '\'' +
                ", departmentState=" + departmentState +
                ", departmentName='" + departmentName + '\'' +
                ", departmentSubName='" + departmentSubName + '\'' +
                ", departmentLevel=" + departmentLevel +
                ", departmentLeftValue=" + departmentLeftValue +
                ", departmentRightValue=" + departmentRightValue +
                ", departmentParent=" + departmentParent +
                ", departmentIndex=" + departmentIndex +
                ", departmentDesp='" + departmentDesp + '\'' +
                ", departmentAuthLevel=" + departmentAuthLevel +
                ", departmentMemberCount=" + departmentMemberCount +
                ", index=" + index +
                ", firstDepartmentName='" + firstDepartmentName + '\'' +
                ", firstDepartmentSubName='" + firstDepartmentSubName + '\'' +
                '}';
    }

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them. A Parcel carries no
     * field names, so swapping two reads would assign values to the wrong fields, or read a long
     * where a String was written.
     */
    protected DepartmentDB(Parcel in) {
        this.departmentId = in.readLong();
        this.departmentCreateTime = in.readString();
        this.departmentState = in.readLong();
        this.departmentName = in.readString();
        this.departmentSubName = in.readString();
        this.departmentLevel = in.readLong();
        this.departmentLeftValue = in.readLong();
        this.departmentRightValue = in.readLong();
        this.departmentParent = in.readLong();
        this.departmentIndex = in.readLong();
        this.departmentDesp = in.readString();
        this.departmentAuthLevel = in.readLong();
        this.departmentMemberCount = in.readLong();
        this.index = in.readLong();
        this.firstDepartmentName = in.readString();
        this.firstDepartmentSubName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes longs and Strings in a fixed order that the Parcel constructor mirrors. A field
        // added here must be read at the same position there. Null Strings are carried through by
        // writeString and readString.
        dest.writeLong(this.departmentId);
        dest.writeString(this.departmentCreateTime);
        dest.writeLong(this.departmentState);
        dest.writeString(this.departmentName);
        dest.writeString(this.departmentSubName);
        dest.writeLong(this.departmentLevel);
        dest.writeLong(this.departmentLeftValue);
        dest.writeLong(this.departmentRightValue);
        dest.writeLong(this.departmentParent);
        dest.writeLong(this.departmentIndex);
        dest.writeString(this.departmentDesp);
        dest.writeLong(this.departmentAuthLevel);
        dest.writeLong(this.departmentMemberCount);
        dest.writeLong(this.index);
        dest.writeString(this.firstDepartmentName);
        dest.writeString(this.firstDepartmentSubName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild DepartmentDB objects from
     * a Parcel. createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<DepartmentDB> CREATOR = new Creator<DepartmentDB>() {
        @Override
        public DepartmentDB createFromParcel(Parcel source) {
            return new DepartmentDB(source);
        }

        @Override
        public DepartmentDB[] newArray(int size) {
            // Returns an array of size empty slots for the framework to fill.
            return new DepartmentDB[size];
        }
    };
}
