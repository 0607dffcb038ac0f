/*
 * Shows a Baidu map where the user picks a place by the device fix, by dragging the map or by
 * searching, and returns that choice to the caller. Location fixes are smoothed by algorithm and
 * sent as message 51 to LocHandler, which moves the marker and geocodes the fix's address. Each
 * map move ends in a reverse geocode, whose result sends message 50 to recentre the marker and
 * fills the POI list. Picking a list row sets mLocate, which confirm and search need, and every
 * LocHandler message resets it to null first.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import android.widget.ZoomControls

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.util.ToastUtil
import com.fendania.app.rrs.presenter.BaiduUtils
import com.fendania.app.rrs.presenter.adapter.LocInfoAdapter
import com.fendania.app.rrs.ui.dialog.SearchPositionDialog
import com.fendania.app.rrs.ui.service.LocationService
import kotlinx.android.synthetic.main.activity_position.*

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

/**
 * Handles forward and reverse geocode results itself and gets row picks from LocInfoAdapter
 * through onSelected.
 */
class PositionActivity : BaseActivityV4(),
    OnGetGeoCoderResultListener,
    LocInfoAdapter.OnLocateSelectedListener {

    /**
     * Check-mark view of the row picked last, kept so onSelected can hide it when another row is
     * picked.
     */
    private var ivSelected: AppImageView? = null
    /**
     * Latitude and longitude of the last fix or reverse-geocode result; confirm writes these out,
     * not the coordinates of mLocate.
     */
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0
    private lateinit var mLocListener: BDAbstractLocationListener
    private lateinit var mBaiduMap: BaiduMap
    private val mLocService: LocationService = LocationService(this)
    /**
     * Recent fixes with their arrival times, read by algorithm; between calls it holds at most six
     * entries.
     */
    private val locationList = LinkedList<LocationEntity>()
    private var mAddress = ""
    /**
     * Created during field initialisation, so its messages are handled on the thread that builds
     * the activity.
     */
    private val mLocHandler: LocHandler = LocHandler(this)
    private val mList = ArrayList<PoiInfo>()
    private val mAdapter = LocInfoAdapter(this, mList, this)
    private val mGeoCoder = GeoCoder.newInstance()
    /**
     * Only the first onMapStatusChange reverse-geocodes; after that only finished moves do.
     */
    private var isFirst = true
    private val mLocBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_at_locate)
    /**
     * Place picked in the list; null until a row is picked and again after each LocHandler
     * message.
     */
    internal var mLocate: PoiInfo? = null

    /**
     * 清除定位信息
     */
    private fun clearAddress() {
        mLocate = null
    }

    companion object {
        private const val DATA_DRAG = "data_drag"
        private const val DATA_LOC = "data_loc"

        /**
         * Holds the activity weakly so a queued message does not keep a finished activity
         * reachable.
         */
        class LocHandler(activity: PositionActivity) : Handler() {

            private val mWeak = WeakReference(activity)

            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (mWeak.get() == null) {
                    return
                }
                // Any redraw means the POI list will be replaced, so the old pick is dropped
                // before the marker moves.
                mWeak.get()!!.clearAddress()

                var location: BDLocation? = null
                when (msg?.what) {
                    // Message 50 comes from a reverse-geocode result: it draws the single marker
                    // at that point and centres the map without geocoding again.
                    50 -> {
                        //拖动屏幕
                        val point = msg.data.getParcelable<LatLng>(DATA_DRAG)
                        if (point == null) {
                            return
                        } else {
                            val ptCurrent = LatLng(
                                point.latitude,
                                point.longitude
                            )
                            val markerOptions = MarkerOptions().position(
                                ptCurrent
                            )
                            markerOptions.icon(mWeak.get()!!.mLocBitmap)
                            mWeak.get()!!.mBaiduMap.clear()
                            mWeak.get()!!.mBaiduMap.addOverlay(markerOptions)

                            val mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
                                ptCurrent
                            )
                            mWeak.get()!!.mBaiduMap.setMapStatus(mapStatusUpdate)
                        }
                    }
                    // Message 51 comes from a location fix: it draws the marker and then geocodes
                    // the fix's address, whose result animates the map and, once the move ends,
                    // brings a reverse geocode that refills the list.
                    51 -> {
                        try {
                            val data = msg.data

                            // A missing bundle or a missing DATA_LOC entry ends handling without
                            // touching the map.
                            location = if (data != null) {
                                data.getParcelable(DATA_LOC)
                            } else {
                                null
                            }
                            if (location == null) {
                                return
                            } else {
                                val ptCurrent = LatLng(
                                    location.latitude,
                                    location.longitude
                                )

                                val markerOptions = MarkerOptions().position(
                                    ptCurrent
                                )
                                markerOptions.icon(mWeak.get()!!.mLocBitmap)
                                mWeak.get()!!.mBaiduMap.clear()
                                mWeak.get()!!.mBaiduMap.addOverlay(markerOptions)
                                val mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
                                    ptCurrent
                                )
                                mWeak.get()!!.mBaiduMap.setMapStatus(mapStatusUpdate)

                                // Geocoding the address string and city of the fix, not its
                                // coordinates, so the final map centre is where that address
                                // resolves.
                                val option = GeoCodeOption()
                                option.address(location.addrStr).city(location.city)
                                mWeak.get()!!.mGeoCoder.geocode(option)

                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

        }
    }

    /**
     * Order matters: initListener must set mLocListener before registerListener, and the map
     * listeners are set before mLocService.start so that the first fix is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position)
        // 初始化位置监听
        initListener()

        ivPositionBack.setOnClickListener {
            finish()
        }

        // Hides the map view's second child when it is an ImageView or ZoomControls.
        val child = mvPosition.getChildAt(1)
        if (child != null && (child is ImageView || child is ZoomControls)) {
            child.visibility = View.INVISIBLE
        }
        mvPosition.showScaleControl(false)
        mvPosition.showZoomControls(false)

        mBaiduMap = mvPosition.map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f))

        // The two start callbacks are left empty; reverse geocoding happens on the first change
        // and on each finished move.
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(p0: MapStatus?) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

            }

            // Gives the list a first result as soon as the map first moves, without waiting for
            // the move to finish.
            override fun onMapStatusChange(p0: MapStatus?) {
                // 只有第一次触发
                if (!isFirst) {
                    return
                }
                val latLng = p0?.target
                mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
                isFirst = false
            }

            // Each drag or animation that ends reverse-geocodes the new centre, which leads to
            // message 50 and a new POI list.
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                // 获取经纬度
                val latLng = p0?.target
                mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
            }

        })

        // 注册监听函数
        mLocService.registerListener(mLocListener)
        mGeoCoder.setOnGetGeoCodeResultListener(this)

        rvPositionInfo.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        rvPositionInfo.adapter = mAdapter

        // Nothing is returned until a row has been picked, so a fresh reverse geocode, which
        // clears mLocate, means the user must pick again.
        tvPositionConfirm.setOnClickListener {
            if (mLocate == null) {
                Toast.makeText(this, "还没有选择位置", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Callers that pass intent_plugin_index 1 get coordinates, the picked name and a
            // static map image URL centred on and marked at mLongitude,mLatitude; all other
            // callers get the PoiInfo itself.
            if (intent.getIntExtra("intent_plugin_index", 0) == 1) {
                val uri = Uri.parse(
                    ("http://api.map.baidu.com/staticimage?width=900&height=600"
                            + "&center="
                            + mLongitude
                            + ","
                            + mLatitude + "&zoom=15&markers="
                            + mLongitude
                            + "," + mLatitude + "&markerStyles="
                            + "m,A")
                )
                val intentResult = Intent()
                intentResult.putExtra("intent_plugin_latitude", mLatitude)
                intentResult.putExtra("intent_plugin_longitude", mLongitude)
                intentResult.putExtra("intent_plugin_address", mLocate?.name)
                intentResult.putExtra("intent_plugin_loc_uri", uri.toString())
                // Result code 163 marks the coordinate-and-image reply; the other branch uses 53.
                setResult(163, intentResult)
                finish()
            } else {
                val intent = Intent()
                intent.putExtra("result_location", mLocate)
                setResult(53, intent)
                finish()
            }
        }

        // Asks for a new fix, which again goes through mLocListener and message 51.
        ivPositionDo.setOnClickListener {
            mLocService.requestLocation()
        }

        // The dialog is seeded with the current pick, so search is refused until a row is chosen.
        ivPositionSearch.setOnClickListener {
            if (mLocate == null) {
                ToastUtil.toast(activity, "定位失败")
                return@setOnClickListener
            }
            val dialog = SearchPositionDialog.newInstance(mLocate!!)
            // The chosen result is marked and shown at zoom 17, then geocoded by key and city and
            // also reverse-geocoded at its point, so the list is rebuilt around it.
            dialog.setOnConfirmListener { info ->
                val ptCurrent = LatLng(
                    info.pt.latitude,
                    info.pt.longitude
                )
                val markerOptions = MarkerOptions().position(
                    ptCurrent
                ).icon(mLocBitmap)
                mBaiduMap.clear()
                mBaiduMap.addOverlay(markerOptions)

                val mapStatus = MapStatus.Builder().target(ptCurrent).zoom(17f).build()
                val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
                mBaiduMap.setMapStatus(mapStatusUpdate)

                val option = GeoCodeOption()
                option.address(info.key).city(info.city)
                mGeoCoder.geocode(option)
                mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(ptCurrent))
            }
            dialog.show(supportFragmentManager, "tag_dialog_search")
        }

        // Starts fixes only after every listener is in place.
        mLocService.start()
    }

    override fun onResume() {
        super.onResume()
        mvPosition.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvPosition.onPause()
    }

    /**
     * Unregisters before stopping the service so no fix reaches the activity after teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocService.unregisterListener(mLocListener)
        mLocService.stop()
        mvPosition.onDestroy()
    }

    /**
     * Only animates the map; the reverse geocode that follows comes from onMapStatusChangeFinish
     * once the animation ends.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        val mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
            result?.location
        )
        mBaiduMap.animateMapStatus(mapStatusUpdate)
    }

    /**
     * A null result or any error leaves the marker, list and coordinates as they were and shows a
     * toast.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show()
            return
        } else {
            val ptCurrent = result.location

            // Redrawing goes through LocHandler as message 50, and that also clears mLocate before
            // the new list is shown.
            val msg = mLocHandler.obtainMessage()
            msg.what = 50
            val bundle = Bundle()
            bundle.putParcelable(DATA_DRAG, ptCurrent)
            msg.data = bundle

            mLatitude = ptCurrent.latitude
            mLongitude = ptCurrent.longitude
            mLocHandler.sendMessage(msg)

            val listInfo = result.poiList
            // The list is replaced, not appended, so only the POIs around the latest point are
            // listed.
            mList.clear()
            for (i in listInfo.indices) {
                mList.add(listInfo[i])
            }
            mAdapter.notifyDataSetChanged()
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))
        }
    }

    /**
     * Only network and offline fixes are used; any other locType, and a null fix, is ignored.
     */
    private fun initListener() {
        mLocListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(p0: BDLocation?) {

                if (p0 != null) {
                    if (p0.locType == BDLocation.TypeNetWorkLocation
                        || p0.locType == BDLocation.TypeOffLineLocation) {

                        val msg = mLocHandler.obtainMessage()
                        msg.what = 51
                        // algorithm may move p0 in place, so the bundle, mLatitude and mLongitude
                        // all get the smoothed point.
                        val bundle = algorithm(p0)

                        bundle.putParcelable(DATA_LOC, p0)
                        msg.data = bundle

                        mLatitude = p0.latitude
                        mLongitude = p0.longitude
                        mAddress = p0.addrStr
                        mLocHandler.sendMessage(msg)
                    }
                }
            }
        }

    }

    // 根据最近几次定位的移动速度平滑当前位置
    private fun algorithm(location: BDLocation): Bundle {
        // The iscalculate flag tells whether the fix was averaged: 1 if it was, 0 if not.
        val bundle = Bundle()
        // The first two fixes are only stored, never smoothed, because the speed check needs at
        // least two earlier fixes.
        if (locationList.isEmpty() || locationList.size < 2) {
            val locationEntity = LocationEntity()
            locationEntity.location = location
            locationEntity.time = System.currentTimeMillis()
            bundle.putInt("iscalculate", 0)
            locationList.add(locationEntity)
        } else {
            // Dropping the oldest entry when there are six keeps the loop to at most five entries,
            // so only weights 0 to 4 of BaiduUtils.EARTH_WEIGHT are read.
            if (locationList.size > 5) {
                locationList.removeFirst()
            }
            var locationDensity = 0.0
            for (i in 0 until locationList.size) {
                val distance = DistanceUtil.getDistance(
                    LatLng(
                        locationList[i].location!!.latitude,
                        locationList[i].location!!.longitude
                    ),
                    LatLng(location.latitude, location.longitude)
                )
                // Each term is metres divided by elapsed milliseconds, divided again by 1000,
                // times that entry's weight; for example 10 m over 2000 ms gives 10/2000/1000 =
                // 0.000005 before weighting.
                locationDensity += ((distance / (System.currentTimeMillis()
                        - locationList[i].time) / 1000).toFloat() * BaiduUtils.EARTH_WEIGHT[i]).toDouble()
            }
            // Only a weighted sum inside this open range averages the fix with the newest stored
            // one; for example longitudes 116.0 and 116.2 become 116.1, and larger or smaller sums
            // leave the fix unchanged.
            if (locationDensity > 0.00000999 && locationDensity < 0.00005) {
                location.longitude =
                    (location.longitude +
                            locationList[locationList.lastIndex].location!!.longitude) / 2.0
                location.latitude = (location.latitude +
                        locationList[locationList.lastIndex].location!!.latitude) / 2.0
                bundle.putInt("iscalculate", 1)
            } else {
                bundle.putInt("iscalculate", 0)
            }
            // The fix is stored after any averaging, so later speed sums measure from the smoothed
            // point.
            val locationEntity = LocationEntity()
            locationEntity.location = location
            locationEntity.time = System.currentTimeMillis()
            locationList.add(locationEntity)
        }
        return bundle
    }

    /**
     * Keeps exactly one check mark visible: the old row's view is hidden before the new one is
     * shown and remembered.
     */
    override fun onSelected(info: PoiInfo, view: AppImageView) {
        ivSelected?.visibility = View.GONE
        mLocate = info
        ivSelected = view
        ivSelected!!.visibility = View.VISIBLE
    }

    /**
     * One stored fix, with the wall-clock time it was added, used by algorithm to find elapsed
     * time.
     */
    inner class LocationEntity {
        var location: BDLocation? = null
        var time: Long = 0
    }
}
