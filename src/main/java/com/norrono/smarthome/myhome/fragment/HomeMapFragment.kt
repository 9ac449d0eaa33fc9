/*
 * Lets the user pick a home location on an AMap map and shows the address under the map centre.
 * The fragment is the map's location source: enabling my-location makes the map call activate,
 * which starts a high-accuracy location client whose fixes arrive in onLocationChanged and are
 * passed to the map's listener. Whenever a camera move ends, the new centre is stored and sent for
 * asynchronous reverse geocoding. The reply lands in onRegeocodeSearched, which writes the
 * shortened address into txt. The MapView's lifecycle must be forwarded by hand: onCreate in
 * onCreateView, then onResume, onPause and onDestroy in the matching callbacks.
 */
package com.norrono.smarthome.myhome.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.norrono.smarthome.R
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.home.RoomSetLocationActivity
import com.norrono.smarthome.widget.CustomizedActionBar

class HomeMapFragment : Fragment(), View.OnClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private val TAG: String = javaClass.simpleName

    private lateinit var mAbHomeLocation: CustomizedActionBar
    private lateinit var map: MapView
    private lateinit var mMap: AMap
    private lateinit var txt: TextView
    private lateinit var mGeocodeSearch: GeocodeSearch
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null

    /**
     * Cleared by the first reverse-geocode reply, so only that reply records mLatitude and
     * mLongitude.
     */
    private var mIsFirstIn: Boolean = true
    /**
     * Float keeps about seven significant digits, so a longitude such as 116.3974281 is stored as
     * roughly 116.39743.
     */
    private var mLatitude: Float = 0f
    private var mLongitude: Float = 0f
    /**
     * Updated on every finished camera move; holds the latest map centre, which may differ from
     * mLatitude/mLongitude.
     */
    private var centerLatLng: LatLng? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context!!).inflate(R.layout.fragment_home_map, container, false)

        mAbHomeLocation = view.findViewById(R.id.ab_home_location)
        map = view.findViewById(R.id.map)
        // MapView has to receive onCreate with the saved state before its map is used.
        map.onCreate(savedInstanceState)
        txt = view.findViewById(R.id.txt_show)

        mAbHomeLocation.leftArrow?.setOnClickListener(this)
        (mAbHomeLocation.rightMenu as TextView).text = context!!.getText(R.string.button_confirm)
        mAbHomeLocation.rightMenu?.visibility = View.VISIBLE
        mAbHomeLocation.rightMenu?.setOnClickListener(this)

        mMap = map.map
        // Registering this fragment as location source is what makes the map call activate and
        // deactivate below.
        mMap.locationSource = this

        mMap.apply {
            isMyLocationEnabled = true//开启定位
            myLocationType = AMap.LOCATION_TYPE_LOCATE//定位一次，且将视角移动到地图中心点。
            uiSettings.isMyLocationButtonEnabled = true// 显示定位按钮
        }


        mGeocodeSearch = GeocodeSearch(context)
        mGeocodeSearch.setOnGeocodeSearchListener(this)
        mMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {}

            // Fires once a pan, zoom or programmatic move settles, so each settled move costs one
            // reverse-geocode request.
            override fun onCameraChangeFinish(position: CameraPosition) {
                centerLatLng = position.target
                getAddressByLatlng(position.target)
            }
        })

        return view
    }

    /**
     * 逆地理编码 经纬转换地址
     * param1:regeocodeResult 逆地理编码查询结果
     * param2:resultCode 代码
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, resultCode: Int) {
        // Called from the GeocodeSearch set up in onCreateView, once per query made by
        // getAddressByLatlng.
        val regeocodeAddress = regeocodeResult.regeocodeAddress

        val formatAddress = regeocodeAddress.formatAddress
        // Keeps the text from index 9 on (all of it gone for a shorter one).
        val substring = formatAddress.substring(Math.min(9, formatAddress.length))
        Log.e("tagTest", "查询经纬度对应详细地址：\n$substring")

        // The first reply is usually for the position reached by the initial locate, so that
        // point's coordinates are kept; later moves only change the shown text.
        if (mIsFirstIn) {
            mLongitude = regeocodeResult.regeocodeQuery.point.longitude.toFloat()
            mLatitude = regeocodeResult.regeocodeQuery.point.latitude.toFloat()
            mIsFirstIn = false
        }
        txt.text = substring
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, resultCode: Int) {
        // Only a successful search with at least one address moves the map; the first address is
        // used and the camera zooms to level 13.
        if (null != geocodeResult && resultCode == AMapException.CODE_AMAP_SUCCESS) {//返回结果成功
            if (null != geocodeResult.geocodeAddressList && geocodeResult.geocodeAddressList.size > 0) {

                val geocodeAddress = geocodeResult.geocodeAddressList[0]
                val latLonPoint = geocodeAddress.latLonPoint

                mLatitude = latLonPoint.latitude.toFloat()
                mLongitude = latLonPoint.longitude.toFloat()

                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mLatitude.toDouble(), mLongitude.toDouble()), 13f))
            }
        }
    }

    /**
     * 根据给定的经纬度和半径构建逆地理编码查询
     * param
     *  1.latLonPoint - 逆地理编码查询条件：逆地理编码查询的地理坐标点
     *  2.radius - 逆地理编码查询条件：逆地理编码查询半径
     *  3.latLonType - 逆地理编码查询条件：逆地理编码查询的地理坐标点的类型
     */
    private fun getAddressByLatlng(latLng: LatLng) {
        val point = LatLonPoint(latLng.latitude, latLng.longitude)
        // Builds the query around the centre with radius 500 and AMap coordinates; the result
        // comes back later in onRegeocodeSearched.
        val query = RegeocodeQuery(point, 500f, GeocodeSearch.AMAP)
        mGeocodeSearch.getFromLocationAsyn(query)
    }


    private fun addMarkersToMap() {
        val target = mMap.cameraPosition.target//获取地图中心处
        val screenPosition = mMap.projection.toScreenLocation(target)
        mMap.addMarker(MarkerOptions().title("")
                .anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_select_mark)))
                .setPositionByPixels(screenPosition.x, screenPosition.y)
    }

    override fun onClick(view: View?) {
        if (view == mAbHomeLocation.leftArrow) {
            (activity as MyHomeActivity).onBackPressed()
        } else if (view == mAbHomeLocation.rightMenu) {
            // Confirm opens RoomSetLocationActivity; the chosen coordinates are not put into the
            // intent.
            startActivity(Intent(context!!, RoomSetLocationActivity::class.java))
            Toast.makeText(context!!, "确定", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    /**
     * Releases the map and any running location client when the view goes away; the client
     * reference itself is left set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        map.onDestroy()
        if (mlocationClient != null) {
            mlocationClient?.onDestroy()
        }
    }

    /**
     * The listener is what draws the location on the map; !! throws if the map passes null. A
     * client is built only when none exists, so repeated activate calls reuse the running one.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener!!
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(context!!)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
            //启动定位
            mlocationClient?.startLocation()
        }
    }

    /**
     * Stops and destroys the client and clears the reference, so the next activate builds a fresh
     * client.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && mMap != null) {
            // An error code of 0 marks a valid fix; the fix is forwarded to the map, and the
            // resulting camera move reaches onCameraChangeFinish and starts reverse geocoding.
            if (amapLocation != null
                    && amapLocation.errorCode == 0) {

                mListener?.onLocationChanged(amapLocation)//定位成功回调信息，设置相关消息
                Log.e(TAG, amapLocation.address)
            } else {
                Log.e(TAG, "定位失败," + amapLocation!!.errorCode + ": "
                        + amapLocation.errorInfo)
            }
        }
    }

}
