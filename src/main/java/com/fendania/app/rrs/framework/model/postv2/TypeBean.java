/*
 * Plain holder of public mutable fields with no accessors or checks; ints start at 0 and strings
 * at null until assigned.
 */
package com.fendania.app.rrs.framework.model.postv2;

public class TypeBean {
    public int uaTypeId;
    public String uaTypeCreateTime;
    public int uaTypeType;
    public String uaTypeAddition;
    public String uaTypeUpdateTime;
    public String uaTypeName;
    public int indexX;
    public int uaIndex;
    public int uaTypeState;
}
