/*
 * Immutable answer for one permission: its name, whether it is granted, and whether the rationale
 * flag was set. RxPermissions and its fragment build these. Equality and hashing cover all three
 * fields.
 */
package com.code.space.androidlib.permission;

/**
 * 权限实体类
 */
public class Permission {
    private final String mName;
    private final boolean mGranted;
    // false:permission不能申请或者permission已经被拒绝并且不再询问
    // true : permission曾经申请过并且没有点击过不再询问
    private final boolean mShouldShowRequestPermissionRationale;

    public Permission(String mName, boolean mGranted) {
        // The rationale flag defaults to false.
        this(mName, mGranted, false);
    }

    public Permission(String mName, boolean mGranted, boolean mShouldShowRequestPermissionRationale) {
        this.mName = mName;
        this.mGranted = mGranted;
        this.mShouldShowRequestPermissionRationale = mShouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        // The name must be non-null, because equals and hashCode call methods on it. Two objects
        // are equal only when all three fields match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (mGranted != that.mGranted) return false;
        if (mShouldShowRequestPermissionRationale != that.mShouldShowRequestPermissionRationale)
            return false;
        return mName.equals(that.mName);
    }

    @Override
    public int hashCode() {
        // Example: granted with no rationale gives (31 * h + 1) * 31, where h is the name's hash.
        int result = mName.hashCode();
        result = 31 * result + (mGranted ? 1 : 0);
        result = 31 * result + (mShouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "mName='" + mName + '\'' +
                ", mGranted=" + mGranted +
                ", mShouldShowRequestPermissionRationale=" + mShouldShowRequestPermissionRationale +
                '}';
    }


    /**
     * 权限名称
     *
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * 是否已经获取权限
     *
     * @return granted
     */
    public boolean isGranted() {
        return mGranted;
    }

    /**
     * 是否还需要继续申請權限
     *
     * @return true:获取权限还需要继续询问用户， false:不需要询问用户
     */
    public boolean isShouldShowRequestPermissionRationale() {
        return mShouldShowRequestPermissionRationale;
    }
}
