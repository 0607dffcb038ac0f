/*
 * Holds shared map constants: coordinate-system identifier strings and a non-final float table
 * with one entry per level.
 */
package com.fendania.app.rrs.presenter;

/**
 * 百度地图常量类
 */
public class BaiduUtils {
    /**
     * 百度地图坐标系
     */
    public static final String CoorType_BD09MC = "bd09";
    public static final String CoorType_GCJ02 = "gcj02";
    public static final String CoorType_BD09LL = "bd09ll";
    /***
     * 不同缩放级别地球的经纬度差值
     */
    public static float[] EARTH_WEIGHT = {0.1f,0.2f,0.4f,0.6f,0.8f};
}
