/*
 * Shows a Baidu map centred on the coordinates of a RongCloud LocationMessage passed in the
 * intent, with the my-location marker drawn at that point. onCreate configures the map view, then
 * reads the message, sets the marker data and animates the camera to it. The lifecycle overrides
 * pass resume, pause and destroy on to the map view.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import io.rong.message.LocationMessage
import kotlinx.android.synthetic.main.activity_location.*

class LocationActivity : BaseActivityV4() {
    private lateinit var mBaiduMap: BaiduMap//地图
    private lateinit var mLocationLatLng: LatLng
    // Set only when the intent carries the extra; if it is absent, the first read of lat throws,
    // the catch swallows it, and the map stays at zoom 17 with no marker.
    private lateinit var mLocationMessage: LocationMessage
    //定位
    private var mLocationClient: LocationClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        ivLocationBack.setOnClickListener { finish() }

        mvLocation.showZoomControls(false)
        mvLocation.showScaleControl(false)
        mBaiduMap = mvLocation.map////获取地图控制器
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL////设置普通地图
        // This zoom applies at once; if the message loads, the animation below moves the view to
        // zoom 16 centred on the message point.
        val mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17f)////设置地图默认比例
        mBaiduMap.setMapStatus(mapStatusUpdate)
        //显示定位图标
        mBaiduMap.isMyLocationEnabled = true
        // The marker heading is a fixed 100 degrees rather than anything taken from the message.
        try {
            if (intent.hasExtra("intent_location_message")) {
                mLocationMessage = intent.getParcelableExtra("intent_location_message")
            }
            //初始化定位服务
            mLocationClient = LocationClient(applicationContext)
            //设置定位数据
            val location = MyLocationData.Builder()
                    .direction(100f)
                    .latitude(mLocationMessage.lat)
                    .longitude(mLocationMessage.lng)
                    .build()
            //显示定位数据
            mBaiduMap.setMyLocationData(location)
            mLocationLatLng=LatLng(mLocationMessage.lat,mLocationMessage.lng)
            val update1 = MapStatusUpdateFactory.newLatLngZoom(mLocationLatLng, 16f)
            mBaiduMap.animateMapStatus(update1)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view gets its own lifecycle calls so its rendering pauses, resumes and is
        // released together with the activity.
        mvLocation.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvLocation.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvLocation.onDestroy()
    }
}
