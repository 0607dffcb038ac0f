/*
 * Four privacy levels, each carrying a fixed int from 0 for ALL to 3 for ME, read through
 * getValue.
 */
package com.fendania.app.rrs.framework.model;

/**
 * 业务中对于权限的设定的几个等级
 */
public enum PrivacyType {

    ALL(0),
    WHO_AUTHORIZED(1),
    WHO_FRIEND(2),
    ME(3);

    private final int mValue;

    PrivacyType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
