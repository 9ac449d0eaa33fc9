package com.norrono.smarthome.myhome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.norrono.smarthome.R

/**
 * Picks a place: the map starts on the current location, the place is the map centre, its address
 * is shown below the map. "确定" returns RESULT_OK with extras "latitude", "longitude" (double) and
 * "address"; back returns RESULT_CANCELED.
 */
class SelectPlaceOnMapActivity : AppCompatActivity(), LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    private lateinit var mapView: MapView
    private lateinit var txtAddress: TextView
    private lateinit var geocodeSearch: GeocodeSearch
    private var locationClient: AMapLocationClient? = null
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var latitude = 0.0
    private var longitude = 0.0
    private var address: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_place_on_map)
        mapView = findViewById(R.id.map_select_place)
        txtAddress = findViewById(R.id.txt_select_place_address)
        mapView.onCreate(savedInstanceState)
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(this)
        val map = mapView.map
        map.uiSettings.isMyLocationButtonEnabled = true
        map.setOnCameraChangeListener(this)
        map.locationSource = this
        map.myLocationType = AMap.LOCATION_TYPE_LOCATE
        map.isMyLocationEnabled = true
        findViewById<View>(R.id.btn_select_place_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_select_place_ok).setOnClickListener {
            if (latitude == 0.0 && longitude == 0.0) {
                txtAddress.setText(R.string.text_select_place_wait)
            } else {
                setResult(Activity.RESULT_OK, Intent()
                        .putExtra("latitude", latitude)
                        .putExtra("longitude", longitude)
                        .putExtra("address", address))
                finish()
            }
        }
    }

    override fun onCameraChange(position: CameraPosition) {}

    override fun onCameraChangeFinish(position: CameraPosition) {
        latitude = position.target.latitude
        longitude = position.target.longitude
        geocodeSearch.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(latitude, longitude), 500f, GeocodeSearch.AMAP))
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null) return
        val point = result.regeocodeQuery.point
        // only the answer for the current centre is shown
        if (point.latitude == latitude && point.longitude == longitude) {
            address = result.regeocodeAddress.formatAddress
            txtAddress.text = address
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {}

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        locationListener = listener
        if (locationClient == null) {
            val client = AMapLocationClient(this)
            val option = AMapLocationClientOption()
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.isOnceLocation = true
            client.setLocationOption(option)
            client.setLocationListener(this)
            client.startLocation()
            locationClient = client
        }
    }

    override fun deactivate() {
        locationListener = null
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location.errorCode == 0) {
            locationListener?.onLocationChanged(location)
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        deactivate()
    }
}
