/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: receives
 * LocationClient's reports on the main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
