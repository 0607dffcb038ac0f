/*
 * Wraps a Baidu LocationClient so callers can register listeners, start or stop positioning and
 * swap options. Construction fills mOption with defaults such as high accuracy, bd09ll
 * coordinates, address, location description and POI results, and applies it to the client.
 * Callers register a listener, call start, and may call requestLocation; results arrive through
 * the registered listeners.
 */
package com.fendania.app.rrs.ui.service

import android.content.Context

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class LocationService (context: Context){

    private val mClient:LocationClient = LocationClient(context)

    private var mOption:LocationClientOption = LocationClientOption()

    private var mCustomOption:LocationClientOption = LocationClientOption()

    private val mObjLock = Object()

    /**
     * The default option is applied under the lock before any caller can start the client.
     */
    init {
        synchronized(mObjLock){
            obtainDefaultLocationClientOption()
            mClient.setLocOption(mOption)
        }
    }

    /**
     * A null listener registers nothing and returns false.
     */
    fun registerListener(listener:BDAbstractLocationListener?):Boolean{
        var isSuccess = false
        if(listener != null){
            mClient.registerLocationListener(listener)
            isSuccess = true
        }
        return isSuccess
    }

    fun unregisterListener(listener: BDAbstractLocationListener?){
        if(listener != null )
            mClient.unRegisterLocationListener(listener)
    }

    /**
     * The isStarted check makes repeated calls no-ops, and the shared lock keeps start and stop
     * from interleaving.
     */
    fun start(){
        synchronized(mObjLock){
            if(!mClient.isStarted)
                mClient.start()
        }
    }

    fun stop(){
        synchronized(mObjLock){
            if(mClient.isStarted)
                mClient.stop()
        }
    }

    fun requestLocation(){
        mClient.requestLocation()
    }

    fun requestHotSpotState():Boolean{
        return mClient.requestHotSpotState()
    }

    /**
     * A running client is stopped before the swap and not restarted, so call start() afterwards;
     * null changes nothing and returns false.
     */
    fun setLocationOption(option:LocationClientOption?):Boolean{
        var isSuccess = false
        if(option!= null){
            if(mClient.isStarted())
                mClient.stop()
            mCustomOption = option
            mClient.setLocOption(option)
            isSuccess = true
        }
        return isSuccess
    }

    /**
     * Before any setLocationOption call this is a newly constructed option, not the default
     * mOption.
     */
    fun getOption():LocationClientOption{
        return mCustomOption
    }

    private fun obtainDefaultLocationClientOption(){
        mOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy //设置定位模式
        mOption.setCoorType("bd09ll") //设置返回经纬度坐标类型
        mOption.setScanSpan(0)  //设置发起定位请求的间隔，单位ms
        mOption.setIsNeedAddress(true) //设置是否需要地址信息
        mOption.setIsNeedLocationDescribe(true) //设置是否需要地址描述
        mOption.setNeedDeviceDirect(false) //设置是否需要设备方向结果
        mOption.setLocationNotify(false) //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setIgnoreKillProcess(false) //设置stop时是否杀死定位SDK所在进程
        mOption.setIsNeedLocationDescribe(true) //设置是否需要位置语义化结果
        mOption.setIsNeedLocationPoiList(true) //设置是否需要POI结果
        mOption.SetIgnoreCacheException(false) //设置是否收集CRASH信息
        mOption.setIsNeedAltitude(false) //设置定位时是否需要海拔信息
    }
}
