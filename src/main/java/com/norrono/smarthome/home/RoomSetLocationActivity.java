/*
 * Lets the user pick a room's location by panning an AMap map under a marker fixed at the camera
 * centre, then saves that point through EditRoomPresenter. initView(Bundle) sets up the map and
 * makes this activity its location source, so AMap's activate and deactivate calls start and stop
 * a one-shot location client whose fixes draw the location dot. Each finished camera move stores
 * the centre in mLongitude and mLatitude and starts an asynchronous reverse geocode. The first
 * successful answer recentres the map at zoom 13. The done button sends the stored point as a
 * "longitude,latitude" string, and onAddSuccess returns to MainActivity.
 */
package com.norrono.smarthome.home;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.presenter.EditRoomContract;
import com.norrono.smarthome.home.presenter.EditRoomPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.widget.CustomizedActionBar;

import java.util.List;

public class RoomSetLocationActivity extends
        BaseHomeActivity implements EditRoomContract.View, GeocodeSearch.OnGeocodeSearchListener, LocationSource,
        AMapLocationListener, View.OnClickListener {
    /**
     * Static, so every instance shares it; onDestroy resets it to 0.
     */
    public static int position = 0;
    /**
     * Cleared after the first successful reverse geocode, so only that answer moves the camera.
     */
    private boolean mIsFirstIn = true;

   private  CustomizedActionBar ab_add_auto_scene;

    private AMap mAMap;
    private TextView tv_back_behind;
    private FrameLayout icon_back;
    private LinearLayout llayout_back;
    private MapView mMapView;
    /**
     * Set by each finished camera move; while both are still 0 the done button saves no location.
     */
    private double mLongitude, mLatitude;
    private GeocodeSearch mGeocodeSearch;
    private OnLocationChangedListener mListener;
    /**
     * Camera centre of the last finished move, passed to the reverse geocode.
     */
    private LatLng centerLatLng = null;
    private AMapLocationClient mlocationClient;
    private EditRoomPresenter mPresenter;
    /**
     * Polygons keyed by long id; the map-loaded callback removes each one from the map and then
     * empties the array.
     */
    private LongSparseArray<Polygon> polygonMap = new LongSparseArray<>();
    int type;
    String code;
    String name;


    @Override
    public void onAddSuccess(String message, String location) {
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it before
        // it is shown.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }


    @Override
    public void onGetMyDevices(MyDeviceInfoList infoList) {

    }

    @Override
    public void onGetMyDevicesByRoom(MyDeviceInfoList infoList) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static; the map view and the location client are destroyed here so
        // their resources are released.
        position = 0;
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void initView() {
         ab_add_auto_scene= findViewById(R.id.ab_add_auto_scene);

            ab_add_auto_scene.getRightMenu().setVisibility(View.VISIBLE);
        ((TextView)ab_add_auto_scene.getRightMenu()).setText("完成");
        ab_add_auto_scene.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When isFast() from the base class reports true, the tap is dropped and no
                // request is sent.
                if(isFast()){

                    return;
                }
                // An exact 0,0 counts as no point chosen and sends a null location. Otherwise
                // longitude comes first: a centre at latitude 39.9, longitude 116.4 sends
                // "116.4,39.9". The room id defaults to 0 if the extra is missing.
                if( mLatitude==0&& mLongitude==0 ){

                    mPresenter.editRoom(getContext(),  getIntent().getLongExtra("roomId",0),getIntent().getStringExtra("roomName"),null,null);

                }else {

                    mPresenter.editRoom(getContext(),  getIntent().getLongExtra("roomId",0),getIntent().getStringExtra("roomName"),mLongitude+","+mLatitude,null);

                }
            }
        });
        icon_back = findViewById(R.id.icon_back);

        tv_back_behind = findViewById(R.id.txt_back_behind);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map_view);
        // MapView has to receive onCreate with the saved state before init() calls getMap().
        mMapView.onCreate(savedInstanceState);

        // init() has to run before createMarker(), which registers listeners on mAMap.
        init();
        createMarker();
    }


    /**
     * The null check keeps the map and the geocoder from being configured twice, while setUpMap
     * still runs on every call.
     */
    private void init() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);//缩放比例
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            mAMap.getUiSettings().setLogoBottomMargin(-50);
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        }
        setUpMap();
    }

    private void setUpMap() {
        // Making this activity the location source is what makes AMap call activate and deactivate
        // below.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomPosition(0);
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate has cleared mListener are dropped, and a failed fix
        // is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("tagPos", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only an activate call with no live client builds one. Because once-location is set, that
        // client delivers a single fix.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);//设置定位回调监听
            // 设置定位参数
            //选择定位模式：高精度模式，同时使用网络定位和GPS定位
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);//只定位一次
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops, destroys and nulls the client, so a later activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void toCenter() {//在地图中心放置标记
        // Every branch, including a missing extra (-1), ends in the same marker placement.
        switch (getIntent().getIntExtra("select_place_type", -1)) {
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
            default:
                break;
        }
        addMarkersToMap();
    }

    public void createMarker() {
        // Placed in the map-loaded callback so that the camera target can be projected to screen
        // pixels.
        mAMap.setOnMapLoadedListener(() -> {
            toCenter();
            //清除路线
            for (int i = 0; i < polygonMap.size(); i++) {
                polygonMap.valueAt(i).remove();
            }
            polygonMap.clear();
        });


        //监控地图移动事件结束
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }


            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The doubles feed the done button and the LatLng feeds the address lookup.
                centerLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                mLongitude = cameraPosition.target.longitude;
                mLatitude = cameraPosition.target.latitude;
                getAddressByLatlng(centerLatLng);
            }

        });
    }


    /**
     * 响应逆地理编码
     */
    private void getAddressByLatlng(LatLng latLng) {
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 500 metres of the point in AMap coordinates; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        //异步查询
        mGeocodeSearch.getFromLocationAsyn(query);
    }


    private void addMarkersToMap() {

        //在地图中心位置放置marker
        LatLng latLng = mAMap.getCameraPosition().target;
        Log.e("hufeng/latLng", latLng.latitude + "/" + latLng.longitude);
        // setPositionByPixels keeps the marker at this screen spot while the map pans beneath it,
        // so the marker always marks the camera centre.
        Point point = mAMap.getProjection().toScreenLocation(latLng);
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .title("")
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location)));
        marker.setPositionByPixels(point.x, point.y);

    }


    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed lookup (any code but 1000, the AMap success code) has no address.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String address = result.getRegeocodeAddress().getFormatAddress();
        // Math.min keeps substring in range: a 5-character address gives substring(5), an empty
        // string, rather than throwing.
        Log.e("tagTest", "查询经纬度对应详细地址：\n" + address.substring(Math.min(9, address.length())));
        // The float casts cut the point to about seven significant digits. The moveCamera call
        // triggers another camera-finish and another lookup, but mIsFirstIn is then false, so that
        // second answer moves nothing.
        if (mIsFirstIn) {
            mLongitude = (float) result.getRegeocodeQuery().getPoint().getLongitude();
            mLatitude = (float) result.getRegeocodeQuery().getPoint().getLatitude();
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 13));
            mIsFirstIn = false;
        }
    }


    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // The first returned address becomes the stored point, and the camera moves there at zoom
        // 13. That move fires a camera-finish, which then overwrites the point with the new
        // centre.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                mLatitude = (float) latLonPoint.getLatitude();
                mLongitude = (float) latLonPoint.getLongitude();
                CameraUpdate cameraupdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mLatitude, mLongitude),
                        13);
                mAMap.moveCamera(cameraupdate);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Pausing also tears down the location client, which stops location updates.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // MapView saves its own state in the bundle, and initView(Bundle) passes that bundle back
        // to it.
        mMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void initValue() {
        mPresenter = new EditRoomPresenter();
        mPresenter.attachView(getModel(), this);
        type = getIntent().getIntExtra("type", 0);
        mPresenter.getMyDevice(getContext());
        setClick();
    }

    public void setClick() {

        // Only the back icon is registered here; the done button's listener is set in initView().
        icon_back.setOnClickListener(this);

    }

    @Override
    public int addContentView() {
        return R.layout.activity_set_location_room;
    }


    @Override
    public void onGetRooms(List<RoomInfo> rooms) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:

                finish();

                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }

    }


}
