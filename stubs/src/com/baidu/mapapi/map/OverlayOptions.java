/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: something
 * BaiduMap.addOverlay puts on the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
