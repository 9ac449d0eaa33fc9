/*
 * Screen for creating a room. The user types a name, pans an AMap map to a point and ticks devices
 * grouped by their current rooms. Saving sends the name, a "longitude,latitude" string and the
 * ticked device ids through AddRoomPresenter.addRoom. On start, initValue requests the user's
 * devices. onGetMyDevices groups them by room, the presenter fetches their states,
 * onGetMyDevicesState merges those in, and loadCategoryList displays the groups and keeps them for
 * the save click. Camera-stop callbacks keep mLatitude and mLongitude at the map centre, and a
 * single location fix feeds the map's location layer. On success the screen posts two refresh
 * events and finishes.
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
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
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.home.presenter.AddRoomContract;
import com.norrono.smarthome.home.presenter.AddRoomPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.share.NoShareAddDeviceListAdapter;
import com.norrono.smarthome.share.ShareAddDeviceInfo;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CustomizedActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddRoomActivity extends BaseHomeActivity implements AddRoomContract.View, GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMapLocationListener, View.OnClickListener {
    /**
     * Static, so it is shared beyond this instance; onGetRooms replaces its contents and onDestroy
     * empties it.
     */
    public static List<RoomInfo> mRoomList = new ArrayList<>();
    private CustomizedActionBar ab_add_auto_scene;
    private FrameLayout icon_back;
    private TextView tv_back_behind;
    private EditText et_room;
    private RecyclerView recycler_add_room;
    private AddRoomPresenter mAddPresenter;
    private MapView mMapView;//地图的控件view
    private AMap mAMap;//操纵地图的类
    private boolean mIsFirstIn = true;//判断是否是初始地图
    /**
     * Both still 0 means no position has been taken yet, and the save click refuses to send in
     * that state.
     */
    private double mLatitude, mLongitude;//维度和经度
    private GeocodeSearch mGeocodeSearch;//根据经纬度解析成详细的地址
    private String mNowCity;
    private LatLng centerLatLng = null;
    private Button btn_save, btn_cancel;
    private LinearLayout llayout_back;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * Emptied when the map finishes loading, and each polygon it holds is first removed from the
     * map.
     */
    private LongSparseArray<Polygon> polygonMap = new LongSparseArray<>();
    String code;
    String name;
    int type;
    /**
     * Static; onDestroy resets it to 0.
     */
    public static int position;
    /**
     * Replaced by loadCategoryList; starts empty, so a save before the devices load sends an empty
     * device-id list.
     */
    private List<ShareAddRoomInfo> mDeviceRooms = new ArrayList<>();

    /**
     * Posts the room refresh event and the room-scene refresh event, shows a toast, then closes
     * the screen.
     */
    @Override
    public void onAddSuccess(String result) {
        EventBus.getDefault().post(new UpRoomEvent.Success());
        //添加成功进行刷新房间界面
        EventBus.getDefault().post(new UpRoomSenceEvent.Success());
        ToastTools.show(getContext(), "添加成功");
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields outlive the activity, so they are reset here for the next time the
        // screen is opened.
        position = 0;
        mRoomList.clear();
        mMapView.onDestroy();
        // The client may already be null because onPause calls deactivate.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
    @Override
    public void onGetRooms(List<RoomInfo> roomInfo) {
        // Clearing first makes the list a replacement rather than an append.
        mRoomList.clear();
        mRoomList.addAll(roomInfo);
    }

    @Override
    public void onGetMyDevicesState(List<MyDeviceState> results, List<ShareAddRoomInfo> list) {
        // For every device in every room, finds the first state with the same id and copies its
        // status; devices with no match keep the activeStatus set in onGetMyDevices. Example: a
        // device with id 7 and states [{id 3}, {id 7, status 1}] ends with activeStatus 1. The
        // work grows as rooms × devices × states.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).devices.size(); j++) {
                for (int m = 0; m < results.size(); m++) {
                    if (list.get(i).devices.get(j).id == results.get(m).id) {
                        list.get(i).devices.get(j).activeStatus = (results.get(m).status);
                        break;
                    }
                }
            }
        }
        loadCategoryList(list);
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList result) {
        // Groups the flat device list by roomId in three passes: collect distinct room ids, create
        // one empty room per id, then copy each device into its room. Example: devices A(room 2),
        // B(room 5), C(room 2) give rooms [2: A, C] and [5: B], in order of first appearance.
        List<ShareAddRoomInfo> list = new ArrayList<>();
        List<Integer> roomIdList = new ArrayList<>();
        //先找出所有不同的房间
        for (int i = 0; i < result.list.size(); i++) {
            // List.contains compares with equals, so each room id is kept once however many
            // devices share it.
            if (!roomIdList.contains(result.list.get(i).roomId)) {
                roomIdList.add(result.list.get(i).roomId);
            }
        }
        //把room添加到list中
        for (int i = 0; i < roomIdList.size(); i++) {
            ShareAddRoomInfo info = new ShareAddRoomInfo();
            info.devices = new ArrayList<>();
            info.id = roomIdList.get(i);
            list.add(info);
        }
        //往各个房间添加device并设置deviceroomName
        for (int i = 0; i < result.list.size(); i++) {
            ShareAddDeviceInfo info = new ShareAddDeviceInfo();
            info.name = result.list.get(i).name;
            info.type = result.list.get(i).type;
            info.id = result.list.get(i).id;
            info.picUrl = result.list.get(i).picUrl;
            info.code = result.list.get(i).code;
            info.activeStatus = result.list.get(i).activeStatus;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).id == result.list.get(i).roomId) {
                    ShareAddRoomInfo room = list.get(j);
                    // The room name is taken from each device in turn, so the last device in a
                    // room sets it.
                    room.name = result.list.get(i).roomName;
                    room.devices.add(info);
                    break;
                }
            }
        }
        // Hands the grouped rooms to the presenter for device states; the flow continues in
        // onGetMyDevicesState.
        mAddPresenter.getMyDeviceState(this, list);
    }

    @Override
    public void initView() {
        ab_add_auto_scene = findViewById(R.id.ab_add_auto_scene);
        ab_add_auto_scene.getRightMenu().setVisibility(View.VISIBLE);
        ab_add_auto_scene.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name check runs first, so an empty name blocks saving even when a position
                // exists.
                if (TextUtils.isEmpty(et_room.getText().toString())) {
                    ToastTools.show(getContext(), "名称不能为空");
                } else {
                    List<Integer> devicesList = new ArrayList<>();
                    // Checked devices are read from the list this screen loaded (empty until it has).
                    List<ShareAddRoomInfo> roomList = mDeviceRooms;
                    for (int i = 0; i < roomList.size(); i++) {
                        for (int j = 0; j < roomList.get(i).devices.size(); j++) {
                            if (roomList.get(i).devices.get(j).isCheck) {
                                devicesList.add(roomList.get(i).devices.get(j).id);
                            }
                        }
                    }
                    // Guards against sending before the camera has reported a centre point.
                    if (mLatitude == 0 && mLongitude == 0) {
                        ToastTools.showToast(getContext(), "请更新位置信息后再添加");
                    } else {
                        // Location is sent longitude first, e.g. longitude 116.4 and latitude 39.9
                        // become "116.4,39.9".
                        mAddPresenter.addRoom(getContext(), et_room.getText().toString(), String.valueOf(mLongitude) + "," + String.valueOf(mLatitude), devicesList);
                    }
                }
            }
        });
        // The right-menu listener reads et_room only when it is clicked, so assigning it here,
        // after the listener is set, is enough.
        icon_back = findViewById(R.id.icon_back);
        tv_back_behind = findViewById(R.id.txt_back_behind);
        et_room = findViewById(R.id.et_room);
        recycler_add_room = findViewById(R.id.recycler_add_room);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map_view);// 获取地图控件引用
        // Must run before init(), which calls getMap on this view.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        init();
        createMarker();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Building the AMap and geocoder only once keeps repeated init calls from creating new
        // ones, while setUpMap still runs on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);//旋转手势
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            // A negative bottom margin pushes the map logo down, beyond the bottom edge of the map
            // view.
            mAMap.getUiSettings().setLogoBottomMargin(-50);
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);

        }
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomPosition(0);
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        //mAMap.setMyLocationType()设置定位的类型为 定位 或者是 定位并且根据用户手机移动地图
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Stored before being handed to the adapter, so the save click reads the same room and device
     * objects that are on screen.
     */
    public void loadCategoryList(List<ShareAddRoomInfo> list) {
        mDeviceRooms = list;
        NoShareAddDeviceListAdapter adapter = new NoShareAddDeviceListAdapter(getContext(), list);
        // A span count of 1 lays the rooms out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recycler_add_room.setLayoutManager(gridLayoutManager);
        adapter.setLayoutManager(gridLayoutManager);
        adapter.shouldShowHeadersForEmptySections(true);
        adapter.shouldShowFooters(false);
        recycler_add_room.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // The fix is forwarded only while the map's listener is set; deactivate clears it, so late
        // results are dropped.
        if (mListener != null && amapLocation != null) {//如果amaplocation不是空
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//没有错误返回码
                //定位成功回调信息，设置相关消息
                mNowCity = amapLocation.getCity();
                //点击定位按钮 能够将地图的中心移动到定位点

                mListener.onLocationChanged(amapLocation);
            } else {
                // Failed fixes are only logged, with the SDK's error code and info.
                Log.e("tagPos", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Called by the map once the location layer is enabled; it stores the map's listener and
     * builds the client only if none exists.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);

            // One high-accuracy fix is requested, and it returns through onLocationChanged.
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 只是为了获取当前位置，所以设置为单次定位
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener stops onLocationChanged from forwarding, and nulling the client
        // lets a later activate build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void toCenter() {
        addMarkersToMap();
    }

    public void createMarker() {
        // Once the map has loaded, a marker is dropped at the camera centre and any stored
        // polygons are removed and forgotten.
        mAMap.setOnMapLoadedListener(() -> {
            toCenter();
            for (int i = 0; i < polygonMap.size(); i++) {
                polygonMap.valueAt(i).remove();
            }
            polygonMap.clear();
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished pan or zoom makes the new centre the room's coordinates and starts
                // a reverse-geocode lookup of it.
                centerLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                mLongitude = cameraPosition.target.longitude;
                mLatitude = cameraPosition.target.latitude;
                getAddressByLatlng(centerLatLng);
            }
        });
    }

    /**
     * 根据经纬度解析成详细地址
     */

    private void getAddressByLatlng(LatLng centerLatLng) {
        //逆编码地址
        LatLonPoint latLonPoint = new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude);
        // The lookup searches within 500 metres of the point, in AMap's coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        // The lookup is asynchronous; the result arrives in onRegeocodeSearched on the listener
        // set in init.
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    private void addMarkersToMap() {
        // The marker is placed at the centre's current screen pixel rather than at a map
        // coordinate.
        LatLng latLng = mAMap.getCameraPosition().target;
        Log.e("hufeng/latLng", latLng.latitude + "/" + latLng.longitude);
        Projection projection = mAMap.getProjection();
        Point screenLocation = projection.toScreenLocation(latLng);
        // An anchor of (0.5, 1.0) puts the bottom centre of the icon on that pixel, so the pin's
        // tip marks the point.
        Marker addMarker = mAMap.addMarker(new MarkerOptions()
                .title("")
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location)));
        addMarker.setPositionByPixels(screenLocation.x, screenLocation.y);
    }

    /**
     * 逆地址解析的回调
     * result为逆地址解析得到的详细地址
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // A failed lookup (any code but 1000, the search service's success) has no address.
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        //得到解析后的detailAddress细节地址，并输出到日志
        String detailAddress = result.getRegeocodeAddress().getFormatAddress();
        // Drops the first 9 characters, or all of them when the address is shorter; e.g. a
        // 20-character address keeps its last 11. The result is only logged.
        detailAddress = detailAddress.substring(Math.min(9, detailAddress.length()));
        Log.e("tagTest", "查询经纬度对应详细地址：" + "\n" + detailAddress);
        if (mIsFirstIn) {//如果是第一次进入，设置为false
            // On the first result only, the queried point is cast to float, keeping about seven
            // significant digits, and the camera is moved there at zoom 13.
            mLongitude = (float) result.getRegeocodeQuery().getPoint().getLongitude();
            mLatitude = (float) result.getRegeocodeQuery().getPoint().getLatitude();
            //改变镜头
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 13));
            // Once cleared, later lookups, including any caused by this camera move, no longer
            // move the camera.
            mIsFirstIn = false;
        }
    }

    /**
     * 地理编码（地址转经纬度）的回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // 解析result获取坐标信息
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first match is used; its point becomes the coordinates and the camera moves
            // there at zoom 13.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                mLatitude = (float) latLonPoint.getLatitude();
                mLongitude = (float) latLonPoint.getLongitude();
                //改变镜头
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 13));
            }
        }
    }

    /**
     * 生命周期的重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location is stopped whenever the screen is paused, and the client is released.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map view needs the same bundle that was later passed to its onCreate in initView.
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public int addContentView() {
        return R.layout.activity_add_room;
    }

    @Override
    public void initValue() {
        // The presenter is created and attached before any request, because getMyDevice reports
        // back through this view.
        mAddPresenter = new AddRoomPresenter();
        mAddPresenter.attachView(getModel(), this);
        // A missing "type" extra defaults to 0.
        type = getIntent().getIntExtra("type", 0);
        mAddPresenter.getMyDevice(getContext());
        // setClick uses icon_back, so initView must have assigned it before this runs.
        setClick();
    }

    public void setClick() {
        icon_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.icon_back:
                finish();
                break;
        }
    }
}
