/*
 * Edits one room: its name, which devices belong to it, and where it sits on the map. initValue
 * reads the room id and asks the presenter for this room's devices; onGetMyDevicesByRoom stores
 * them and then requests all devices, and onGetMyDevices groups those into room sections for the
 * list. The map records its center in mLongitude and mLatitude whenever the camera stops, and the
 * save button sends the name, that center and the checked device ids to the presenter. On success
 * onAddSuccess posts events and closes, and onDestroy resets the static mRoomList and position.
 */
package com.norrono.smarthome.home;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.presenter.EditRoomContract;
import com.norrono.smarthome.home.presenter.EditRoomPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.share.EditDeviceListAdapter;
import com.norrono.smarthome.share.ShareAddDeviceInfo;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditRoomActivity extends BaseHomeActivity implements EditRoomContract.View, GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMapLocationListener, View.OnClickListener {

    /**
     * Static, so every instance shares it; onGetRooms replaces its contents and onDestroy empties
     * it.
     */
    public static List<RoomInfo> mRoomList = new ArrayList<RoomInfo>();
    //列表展示数据
    List<MyDeviceInfo> myRoomDevices =new ArrayList<>();
    /**
     * Static like mRoomList, and put back to 0 in onDestroy.
     */
    public static int position;
    /**
     * Room being edited, taken from the "roomId" extra, or 0 when the extra is absent; the same id
     * drives the device query and the save request.
     */
    long id;
    private CustomizedActionBar ab_add_auto_scene;
    private LinearLayout llayout_back;
    private FrameLayout icon_back;
    private EditText et_room;
    private Button btn_cancel;
    private Button btn_save;
    private RecyclerView recycler_add_room;
    private EditRoomPresenter mPresenter;
    String name, code;
    /**
     * Any polygons held here are removed from the map, and the array emptied, once the map
     * finishes loading.
     */
    private LongSparseArray<Polygon> polygonMap = new LongSparseArray<>();
    private MapView mMapView;
    private AMap mAMap;

    private LocationSource.OnLocationChangedListener mListener;
    //定位需要的声明
    private AMapLocationClient mlocationClient;

    /**
     * 逆编码
     */
    private GeocodeSearch mGeocodeSearch;
    /**
     * Camera center from the last finished camera move or geocode result; while both stay 0.0 the
     * save sends no location.
     */
    private double mLongitude;
    private double mLatitude;
    private TextView map_up;
    /**
     * Lets only the first successful reverse-geocode result move the camera.
     */
    private boolean mIsFirstIn = true;
    private LatLng centerLatLng = null;
    private String location;
    /**
     * Sections last handed to the list adapter; the save handler reads each device's isCheck from
     * these objects.
     */
    private List<ShareAddRoomInfo> mDeviceRooms = new ArrayList<>();

    /**
     * Posts the room and scene success events plus an UpLocation carrying loc unchanged, then
     * shows a toast and finishes.
     */
    @Override
    public void onAddSuccess(String str,String loc) {
        EventBus.getDefault().post(new UpRoomEvent.Success());
        EventBus.getDefault().post(new UpRoomSenceEvent.Success());

        UpLocation upLocation =new UpLocation();
        upLocation.location =loc;
        EventBus.getDefault().post(upLocation);


        ToastTools.show(getContext(), "修改成功");

        finish();
    }



    @Override
    protected void onDestroy() {
        // The static list and position outlive this activity, so they are reset here; MapView
        // needs its own onDestroy, and a location client still present (onPause normally nulls it)
        // is torn down.
        super.onDestroy();
        position = 0;
        mRoomList.clear();
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onGetRooms(List<RoomInfo> rooms) {
        // Contents are replaced in place because the list object is static and shared.
        mRoomList.clear();
        mRoomList.addAll(rooms);
    }

    @Override
    public void onGetMyDevicesByRoom(MyDeviceInfoList list) {

        // This must be set before onGetMyDevices runs, which is why the all-devices request is
        // made only from here, after this room's devices arrive.
        myRoomDevices =list.list;

        mPresenter.getMyDevice(getContext());
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList list) {


        List<ShareAddRoomInfo> shareRoomList = new ArrayList<>();
        List<Integer> roomIds = new ArrayList<>();

        // Collects distinct room ids in order of first appearance; for example, devices in rooms
        // 2, 1, 2 give [2, 1].
        for (int i = 0 ;i<list.list.size();i++){

            if(!roomIds.contains(list.list.get(i).roomId)){

                roomIds.add(list.list.get(i).roomId);

            }

        }

        // A room holding any device already in myRoomDevices gets no section. Example: A(room 1), B
        // and C(room 2), myRoomDevices = [A] gives one section, room 2 with B and C unchecked.
        for(int i =0;i<roomIds.size();i++){
            ShareAddRoomInfo shareRoom =new ShareAddRoomInfo();
            shareRoom.devices =new ArrayList<>();
            shareRoom.id = roomIds.get(i);
            boolean flag =false;
            for (int j =0 ;j<myRoomDevices.size();j++){
                if(shareRoom.id == myRoomDevices.get(j).roomId){
                  flag =true;
                }
            }
            if(!flag){
                shareRoomList.add(shareRoom);
            }


        }

        // A device in myRoomDevices is marked checked and not added to any section. Every other
        // device goes only into the first section with its room id, and that section takes its
        // name from the device's roomName.
        for(int i = 0;i<list.list.size();i++){

                ShareAddDeviceInfo shareRoomDevice = new ShareAddDeviceInfo();
                shareRoomDevice.name = list.list.get(i).name;
                shareRoomDevice.type =list.list.get(i).type;
                shareRoomDevice.code =list.list.get(i).code;
                shareRoomDevice.picUrl =list.list.get(i).picUrl;
                shareRoomDevice.id =list.list.get(i).id;
                boolean flag =false;
                for (int j =0 ;j<myRoomDevices.size();j++){
                    if(shareRoomDevice.id == myRoomDevices.get(j).id){
                        shareRoomDevice.isCheck =true;
                        flag =true;
                    }
                }
                for (int j =0 ;j<shareRoomList.size();j++){

                if(shareRoomList.get(j).id == list.list.get(i).roomId){

                    shareRoomList.get(j).name =list.list.get(i).roomName;
                    if(!flag){
                        shareRoomList.get(j).devices.add(shareRoomDevice);
                    }

                      break;
                }


            }

        }


        // Sections keep the order of roomIds, that is, the order in which each room first appears
        // in the device list.
        loadCategoryList(shareRoomList);
    }

    @Override
    public void initView() {
        ab_add_auto_scene = findViewById(R.id.ab_add_auto_scene);
        // The action bar's right menu acts as the save button.
        ab_add_auto_scene.getRightMenu().setVisibility(View.VISIBLE);

        ab_add_auto_scene.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name stops the save with a toast, and nothing is sent.
                if (TextUtils.isEmpty(et_room.getText().toString())) {
                    ToastTools.show(getContext(), "名称不能为空");
                } else {
                    List<Integer> devicesList = new ArrayList<>();
                    // The checked devices across every section this screen loaded, whatever room
                    // they come from (none until the list has loaded).
                    List<ShareAddRoomInfo> roomInfos = mDeviceRooms;
                    for(int i = 0;i<roomInfos.size();i++){
                        for(int j = 0;j<roomInfos.get(i).devices.size(); j++){
                            if( roomInfos.get(i).devices.get(j).isCheck){
                                devicesList.add(roomInfos.get(i).devices.get(j).id);
                            }
                        }
                    }

                    // Checked after the ids are gathered but before the request, so a second tap
                    // within one second of an accepted one sends nothing.
                    if(isFast()){
                        return;
                    }
                    // Location is sent as "longitude,latitude", the same order activate() parses.
                    // Both values hold 0.0 until the camera first finishes moving (a room without a
                    // location, the map not moved): then no location is sent.
                    mPresenter.editRoom(getContext(), id, et_room.getText().toString(), mLatitude == 0 && mLongitude == 0 ? null : mLongitude + "," + mLatitude, devicesList);
                }
            }
        });
        icon_back = findViewById(R.id.iv_back);
        map_up = findViewById(R.id.map_up);
        et_room = findViewById(R.id.et_room);
        recycler_add_room = findViewById(R.id.recycler_add_room);
        // A missing "roomName" extra leaves the field empty, which the save handler then refuses.
        et_room.setText(getIntent().getStringExtra("roomName"));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // MapView.onCreate must get the saved state before init calls getMap; createMarker then
        // relies on the map that init set.
        mMapView = findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        init();
        createMarker();
    }

    private void init() {
        // The null check makes the map settings and the geocoder only once, while setUpMap runs on
        // every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);//旋转
            mAMap.getUiSettings().setTiltGesturesEnabled(false);//倾斜手势
            //设置logo的位置
            mAMap.getUiSettings().setLogoBottomMargin(-50);
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        }
        setUpMap();
    }

    private void setUpMap() {
        // The location source is set before location is enabled, so enabling it goes through this
        // activity's activate and deactivate.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.getUiSettings().setZoomPosition(0);
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private boolean isChange;
    public void loadCategoryList(List<ShareAddRoomInfo> deviceInfos) {
        // Kept so the save handler can later read which devices are checked.
        mDeviceRooms = deviceInfos;
        // A new adapter is built on every call; one column makes the grid a plain list, with
        // headers shown even for sections that have no devices and with no footers.
        EditDeviceListAdapter categoryCustomAdapter = new EditDeviceListAdapter(getContext(), deviceInfos);
        final GridLayoutManager customGridLayoutManager = new GridLayoutManager(getContext(), 1);
        recycler_add_room.setLayoutManager(customGridLayoutManager);
        categoryCustomAdapter.setLayoutManager(customGridLayoutManager);
        categoryCustomAdapter.shouldShowHeadersForEmptySections(true);
        categoryCustomAdapter.shouldShowFooters(false);
        recycler_add_room.setAdapter(categoryCustomAdapter);
        categoryCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null listener, as after deactivate, drops the fix; a successful fix goes to the map's
        // listener, which draws the position, and a failed one is only logged with its code and
        // message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("tagPos", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map's listener is stored for onLocationChanged; the client and the camera move from
        // the extra happen only when no client exists, that is, once per activation, since
        // deactivate clears it.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            // Asks for one high-accuracy fix per start, delivered to onLocationChanged.
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            //获取上一页面传来的数据
            location = getIntent().getStringExtra("location");
            // The "location" extra is expected as "lon,lat" (null for a room without one). Only
            // exactly two parts move the camera, and LatLng takes latitude first, so the parts are
            // swapped here.
            String[] split = location == null ? null : location.split(",");

            if (split != null && split.length == 2) {
                //把当前经纬度转化成double类型
                Double lon = Double.valueOf(split[0]);
                // Example: "10.5,20.25" gives lon 10.5 and lat 20.25, and the camera centers on
                // LatLng(20.25, 10.5) at zoom 13; a part that is not a number makes Double.valueOf
                // throw NumberFormatException.
                Double lat = Double.valueOf(split[1]);
                //定位地图中心为上一页面传来的数据
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13));
            }
        }
    }

    @Override
    public void deactivate() {
        // Called by the map and from onPause; the client is stopped, destroyed and nulled so the
        // next activate builds a new one, and a second call finds it null and only clears the
        // listener.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Runs once the map has loaded and places the center marker.
     */
    private void toCenter() {
        int type = getIntent().getIntExtra("select_place_type", -1);
        if (type == 1) {

        }
        addMarkersToMap();

    }

    public void createMarker() {
        // When the map has loaded, the center marker is placed and any stored polygons are removed
        // from the map before the array is emptied.
        mAMap.setOnMapLoadedListener(() -> {
            toCenter();
            for (int i = 0; i < polygonMap.size(); i++) {
                Polygon polygon = polygonMap.valueAt(i);
                polygon.remove();
            }
            polygonMap.clear();
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                centerLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);

                mLongitude = cameraPosition.target.longitude;
                mLatitude = cameraPosition.target.latitude;

            }
        });
    }

    private void getAddressByLatlng(LatLng latLng) {
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse-geocodes the point with a search radius of 500 in AMap coordinates; the answer
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        //异步查询
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    private void addMarkersToMap() {
        // The marker goes at the screen pixel where the camera target sits, and
        // setPositionByPixels keeps it on that pixel as the map moves, so it marks the map center;
        // anchor (0.5, 1) puts the icon's bottom middle on that pixel.
        LatLng latLng = mAMap.getCameraPosition().target;
        Log.e("markerDebug/latLng", latLng.latitude + "/" + latLng.longitude);
        Projection projection = mAMap.getProjection();

        //屏幕中心点坐标
        Point point = projection.toScreenLocation(latLng);
        mAMap.addMarker(new MarkerOptions().title("").
                anchor(.5f, 1f).
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.location)))
                .setPositionByPixels(point.x, point.y);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // A failed lookup (any code but 1000, the search service's success) has no address.
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String name = result.getRegeocodeAddress().getFormatAddress();
        // Math.min keeps substring in range for short addresses: a 5-character address logs ""
        // rather than throwing.
        Log.e("tagTest", "查询经纬度对应详细地址：\n" + name.substring(Math.min(9, name.length())));
        if (mIsFirstIn) {
            // The coordinates and the camera come from the queried point, not from the returned
            // address.
            mLongitude = result.getRegeocodeQuery().getPoint().getLongitude();
            mLatitude = result.getRegeocodeQuery().getPoint().getLatitude();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLatitude, mLongitude), 13);
            mAMap.moveCamera(cameraUpdate);
            mIsFirstIn = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
        // Only the first returned address is used; it moves the camera and sets the coordinates
        // the save handler sends, while a non-success code or an empty result changes nothing.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);

                LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                mLatitude = latLonPoint.getLatitude();
                mLongitude = latLonPoint.getLongitude();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mLatitude, mLongitude), 13);
                mAMap.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to it; onPause also deactivates location, so
        // the client stops while the screen is hidden.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView keep its state, which it reads back through onCreate in
        // initView(Bundle).
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void initValue() {
        // The presenter is attached to the model before the first request is made through it.
        mPresenter = new EditRoomPresenter();
        mPresenter.attachView(getModel(), this);
        id = getIntent().getLongExtra("roomId", 0);
        mPresenter.getMyDeviceByRoom(getContext(),id);
        // setClick needs icon_back and map_up, which initView finds, so initView must run before
        // initValue.
        setClick();
    }

    @Override
    public int addContentView() {
        return R.layout.activity_edit_room;
    }

    public void setClick() {
        icon_back.setOnClickListener(this);
        map_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes the screen without saving.
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
        }
    }


    private void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "确定要更改位置？");
        bundle.putString("leftButton", "取消");
        bundle.putString("rightButton", "更改");
        bundle.putString("rightButtonColor", "#F67F7F");
        alertDialog.setArguments(bundle);
        alertDialog.show(getSupportFragmentManager(), "alert");
        alertDialog.setOnItemClick(new AlertDialog.OnItemClick() {
            @Override
            public void confirm() {
                mlocationClient.startLocation();
                    isChange = true;
                alertDialog.dismiss();
            }

            @Override
            public void cancel() {
                alertDialog.dismiss();
            }
        });
    }





}
