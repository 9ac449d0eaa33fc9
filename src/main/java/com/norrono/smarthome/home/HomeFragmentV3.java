/*
 * Home screen fragment that shows the user's rooms as a horizontal selector above a pager of
 * per-room pages. It also shows weather, a scrolling notice and an update prompt. Once the
 * activity is created, it registers for location fixes and EventBus events. It then asks
 * MainHomePresenter for data, choosing the requests by whether a token is stored, and the
 * presenter answers through the MainHomeContract.View callbacks. Room results fill the shared
 * mRoomList, which feeds both the room adapter and the pager, so a list position is also a page
 * index. The app bar's collapse offset drives the status bar style, the header background and
 * whether the current room page may refresh.
 */
package com.norrono.smarthome.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baidu.LocationService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.github.xdhywj.marqueeview.MarqueeHorizontalView;
import com.norrono.smarthome.App;
import com.norrono.smarthome.MainFragmentPagerAdapter;
import com.norrono.smarthome.R;
import com.norrono.smarthome.commonutils.StatusBarUtilToo;
import com.norrono.smarthome.device.model.deviceDisplay;
import com.norrono.smarthome.home.adapter.DisplayAdapter;
import com.norrono.smarthome.home.adapter.RoomAdapterV3;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.msg.MsgActivity;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.myhome.model.VersionResutl;
import com.norrono.smarthome.myhome.presenter.MainHomeContract;
import com.norrono.smarthome.myhome.presenter.MainHomePresenter;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.UpdateManager;
import com.norrono.smarthome.util.data.Constant;
import com.norrono.smarthome.widget.CustomizedViewPager;
import com.norrono.smarthome.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of MainHomeContract and handles clicks on the add and message icons.
 */
public class HomeFragmentV3 extends BaseRxFragment<MainHomePresenter> implements MainHomeContract.View, View.OnClickListener {
    private String TAG = "HomeFragment";
    private AlertDialog.Builder builder;
    private RecyclerView roomRecyclerView;
    private CustomizedViewPager viewPager;
    private RoomAdapterV3 mRoomAdapter;
    private MainFragmentPagerAdapter mainAdapter;
    /**
     * This object is the one handed to RoomAdapterV3 and the one initPager walks, in the same
     * order. onGetRooms clears and refills it in place rather than replacing it.
     */
    private List<RoomInfo> mRoomList = new ArrayList<>();
    private ImageView homeAdd, im_weather, imgMessage;
    private TextView tv_weather, tv_my_machine_city, tv_my_machine_temp, tv_my_machine_shidu, tv_my_machine_aqi, tv_my_machine_quality;
    /**
     * Passed to requestPermissions for the camera and matched again in onRequestPermissionsResult.
     */
    private int REQUEST_CODE_CAMERA = 0;
    private DisplayAdapter mDisplayAdapter;
    private MarqueeHorizontalView marqueeView;
    /**
     * Taken from the App instance in onActivityCreated. onResume, onPause and onDestroy use it, so
     * they depend on onActivityCreated having run first.
     */
    private LocationService locationService = null;
    /**
     * True while the app bar is not fully collapsed. onVisible reads it to reapply the matching
     * status bar style.
     */
    private boolean isYuan = true;
    private View roomTop;

    @Override
    public void onGetDisplay(List<deviceDisplay> display) {
        mDisplayAdapter = new DisplayAdapter(display, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Fills the weather header; a null info changes nothing. The icon comes from the first keyword
     * found, in the order rain, cloud, overcast, fog, haze, sunny. So a text such as 小雨转多云 gets
     * the rain icon because rain is tested first. A text with none of these keywords, or an empty
     * text, leaves the previous icon in place.
     */
    @Override
    public void onGetWeather(WeatherInfo weatherInfo) {
        if (null != weatherInfo) {
            tv_weather.setText(weatherInfo.weather);
            if (!TextUtils.isEmpty(weatherInfo.weather)) {
                if (weatherInfo.weather.contains("雨")) {
                    im_weather.setImageResource(R.mipmap.air_yu);
                } else if (weatherInfo.weather.contains("云")) {
                    im_weather.setImageResource(R.mipmap.air_duoyun);
                } else if (weatherInfo.weather.contains("阴")) {
                    im_weather.setImageResource(R.mipmap.air_yin);
                } else if (weatherInfo.weather.contains("雾")) {
                    im_weather.setImageResource(R.mipmap.air_wu);
                } else if (weatherInfo.weather.contains("霾")) {
                    im_weather.setImageResource(R.mipmap.air_mai);
                } else if (weatherInfo.weather.contains("晴")) {
                    im_weather.setImageResource(R.mipmap.air_qing);
                }
            }
            tv_my_machine_temp.setText(weatherInfo.temperature + "℃");
            tv_my_machine_shidu.setText(weatherInfo.humidity + "%");
            tv_my_machine_quality.setText(weatherInfo.quality);
            // Concatenating with an empty string hands setText a piece of text rather than a
            // number.
            tv_my_machine_aqi.setText("" + weatherInfo.aqi);
        }
    }

    /**
     * Saves the update URL, force flag, description and new version in the spStore preferences
     * before update() decides whether to show any dialog.
     */
    @Override
    public void onGetVersion(VersionResutl result) {
        SharePrefrenceUtil.setString(getContext(), "spStore", Constant.UPDATE_URL, result.apkUrl);
        SharePrefrenceUtil.setBoolean(getContext(), "spStore", Constant.UPDATE_VERSION_FORCE, result.forceUpdate);
        SharePrefrenceUtil.setString(getContext(), "spStore", Constant.UPDATE_CONTENT, result.updateDesc);
        SharePrefrenceUtil.setString(getContext(), "spStore", Constant.UPDATE_VERSION, result.newVersion);
        update(result);
    }

    @Override
    public void onGetGonggao(String notice) {
        //设置文本的颜色
        marqueeView.setTextColor(Color.WHITE);
        //滚动文本
        marqueeView.setText(notice);
        //文本开始滚动
        marqueeView.startScroll();
    }

    /**
     * Rebuilds the room list with only the first room checked, so three rooms give isCheck true,
     * false, false. It then rebuilds the pager so that page i shows room i. An empty result leaves
     * both the list and the pager empty, a case the offset listener in initView checks for.
     */
    @Override
    public void onGetRooms(List<RoomInfo> result) {
        mRoomList.clear();
        int pos = 0;
        for (RoomInfo info : result) {
            if (pos == 0) {
                info.isCheck = true;
            } else {
                info.isCheck = false;
            }
            mRoomList.add(info);
            pos++;
        }
        mRoomAdapter.notifyDataSetChanged();
        initPager();
    }

    /**
     * Creates one MallFragmentV2 per room, passing the room id and that room's userId as
     * arguments. A new adapter is set on the pager each time rooms load.
     */
    private void initPager() {
        mainAdapter = new MainFragmentPagerAdapter(getChildFragmentManager());
        List<Fragment> list = new ArrayList<>();
        for (RoomInfo info : mRoomList) {
            MallFragmentV2 fragment = new MallFragmentV2();
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", info.id);
            bundle.putInt("userId", info.userId);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        mainAdapter.setFragments(list);
        viewPager.setAdapter(mainAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching rooms does
        // not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The final setCanScroll value is false. Rooms are switched through the room list's select
        // listener in initRoomList, which calls setCurrentItem.
        viewPager.setCanScroll(false);
    }

    /**
     * Finds the header views, wires the add and message clicks, sets up the room list, then
     * listens to the app bar offset. roomRecyclerView must be found before initRoomList runs,
     * because that method uses it.
     */
    @Override
    public void initView() {
        roomRecyclerView = getView().findViewById(R.id.room_recycler);
        roomTop = getView().findViewById(R.id.roomTop);
        viewPager = getView().findViewById(R.id.frg_viewPager);
        homeAdd = getView().findViewById(R.id.home_add);
        homeAdd.setOnClickListener(this);
        im_weather = getView().findViewById(R.id.im_weather);
        imgMessage = getView().findViewById(R.id.img_message);
        imgMessage.setOnClickListener(this);
        marqueeView = getView().findViewById(R.id.marqueeView);
        tv_weather = getView().findViewById(R.id.tv_weather);
        im_weather = getView().findViewById(R.id.im_weather);
        tv_my_machine_city = getView().findViewById(R.id.tv_my_machine_city);
        tv_my_machine_temp = getView().findViewById(R.id.tv_my_machine_temp);
        tv_my_machine_shidu = getView().findViewById(R.id.tv_my_machine_shidu);
        tv_my_machine_quality = getView().findViewById(R.id.tv_my_machine_quality);
        tv_my_machine_aqi = getView().findViewById(R.id.tv_my_machine_aqi);
        initRoomList();
        app_bar = getView().findViewById(R.id.app_bar);
        // verticalOffset is 0 when the bar is fully expanded and goes negative as it collapses.
        // With a total scroll range of 300, an offset of -300 counts as collapsed while -299 does
        // not.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= app_bar.getTotalScrollRange()) {
                    // When fully collapsed, the first status bar method that applies gives dark
                    // icons, or a light gray bar as the fallback, and the header loses its rounded
                    // background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_M);
                    } else if (StatusBarUtilToo.isMIUI()) {  //其次使用MIUI方式去设置
                        StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_MIUI);
                    } else if (StatusBarUtilToo.isFlyme()) { //第二使用FLYME的方式去设置
                        StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_FLYME);
                    } else { //唯独Android6.0以下的非FLYME或者MIUI的就使用灰色
                        StatusBarUtilToo.setStatusBarColor(getActivity(), Color.LTGRAY);
                    }
                    roomTop.setBackgroundResource(R.drawable.home_mall_bg_no_circle);
                    isYuan = false;
                } else {
                    // Any offset short of full collapse restores the rounded header and light
                    // status bar text.
                    roomTop.setBackgroundResource(R.drawable.home_mall_bg);
                    isYuan = true;
                    StatusBarUtilToo.setStatusTextColor(false, getActivity());
                }
                // The pager has no adapter until the first room list arrives, and no page when
                // the home has no room, so offset changes then only restyle the header.
                if (viewPager == null || null == viewPager.getAdapter() || viewPager.getAdapter().getCount() == 0) {
                    return;
                }

                // The cast holds because initPager only ever adds MallFragmentV2 pages.
                MallFragmentV2 currentPage = (MallFragmentV2) ((MainFragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                if (currentPage != null) {
                    // Refresh is allowed only at offset 0, the fully expanded bar. Any amount of
                    // collapse turns it off for the current page.
                    if (verticalOffset == 0) {
                        currentPage.setCanRefresh(true);
                    } else {
                        currentPage.setCanRefresh(false);
                    }
                }
            }
        });

    }

    /**
     * Reapplies the status bar style that matches the last header state recorded in isYuan. Coming
     * back to this fragment therefore shows the style of its current header.
     */
    @Override
    public void onVisible() {
        if (isYuan) {
            StatusBarUtilToo.setStatusTextColor(false, getActivity());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_M);
            } else if (StatusBarUtilToo.isMIUI()) {  //其次使用MIUI方式去设置
                StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_MIUI);
            } else if (StatusBarUtilToo.isFlyme()) { //第二使用FLYME的方式去设置
                StatusBarUtilToo.setStatusBarFontIconDark(getActivity(), StatusBarUtilToo.TYPE_FLYME);
            } else { //唯独Android6.0以下的非FLYME或者MIUI的就使用灰色
                StatusBarUtilToo.setStatusBarColor(getActivity(), Color.LTGRAY);
            }
        }
        Log.wtf("frament", "on  home onVisible");
    }

    /**
     * Sets up the horizontal room selector. A selected position is used directly as the pager
     * index, which relies on mRoomList and the pages sharing one order.
     */
    private void initRoomList() {
        mRoomAdapter = new RoomAdapterV3(mRoomList, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((SimpleItemAnimator) roomRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        roomRecyclerView.setAdapter(mRoomAdapter);
        roomRecyclerView.setLayoutManager(manager);
        mRoomAdapter.setOnItemSelectListener(new RoomAdapterV3.ItemSelectListener() {
            @Override
            public void select(View view, int position) {
                RoomInfo info = mRoomList.get(position);
                viewPager.setCurrentItem(position);
            }
        });
    }

    private AppBarLayout app_bar;

    @Override
    public int inflateId() {
        return R.layout.fragment_home_v3;
    }

    /**
     * The add icon opens the scanner when the camera permission is already granted. Otherwise it
     * asks for the permission, and onRequestPermissionsResult opens the scanner on a grant.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.home_add:
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getContext(), CaptureActivity.class));
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
                break;
            case R.id.img_message:
                startActivity(new Intent(getContext(), MsgActivity.class));
                break;
        }
    }

    /**
     * Registered with locationService in onActivityCreated and removed in onDestroy. The service
     * itself is started in onResume and stopped in onPause.
     */
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null locations and those whose location type equals 10 are ignored. For every other
            // fix, province, city and district are updated, even when the city has not changed.
            Log.wtf("开始监听", "进入监听");
            // lastCity holds the last city already handled. The adcode lookup and the city label run
            // only when the city changes, so repeated fixes in the same city send no new requests.
            // A fix with a null city is skipped.
            if (aMapLocation != null && aMapLocation.getLocationType() != 10) {
                //获取定位信息
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                district = aMapLocation.getDistrict();
                Log.wtf("这个是定位的信息-------------------------", "城市:" + city + "区:" + district);
                if (city != null && !city.equals(lastCity)) {
                    // The full address, not just the city name, is sent for the adcode lookup.
                    getPresenter().getCityAdcode(getContext(), aMapLocation.getAddress());
                    tv_my_machine_city.setText(city);
                    lastCity = city;
                }
            }
        }

    };


    /**
     * Stored token presence decides which requests run. With a token it loads the notice, user,
     * rooms and a version check against the installed versionName. Without one it loads only the
     * device display and the home message.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        locationService = ((App) getContext().getApplicationContext()).locationService;
        locationService.registerListener(mListener);
        // EventBus throws if the same subscriber registers twice: a retained fragment comes here
        // again with each new view, still registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getContext() != null && !TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "token"))) {
            getPresenter().getGonggao(getContext());
            getPresenter().getUser(getContext());
            getPresenter().getMyRoomAll(getContext());
            try {
                getPresenter().getVersion(getContext(), getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            getPresenter().deviceDisplay(getContext());
            getPresenter().homeMessage(getContext());
        }

    }

    /**
     * city, district and province hold the latest fix. lastCity is the last city already shown and
     * looked up, and it stays null until the first fix that has a city.
     */
    String city, lastCity;
    String district;
    String province;

    /**
     * Clears the alarm flag of the room with the given id, marks that room checked, then redraws
     * its row. If no room matches, pos stays 0, so only the first row is redrawn and its data is
     * unchanged.
     */
    public void clearRoomAlarm(long roomId) {
        int pos = 0;
        for (int j = 0; j < mRoomList.size(); j++) {
            if (mRoomList.get(j).id == roomId) {
                mRoomList.get(j).hasAlarm = false;
                mRoomList.get(j).isCheck = true;
                pos = j;
                break;
            }
        }
        mRoomAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onDelete(NetResponse<String> response, int pos) {

    }


    /**
     * Undoes both registrations made in onActivityCreated. They are paired with the fragment's
     * creation and destruction, not with its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf("frament", "onDestroy");
        EventBus.getDefault().unregister(this);
        locationService.unregisterListener(mListener);

    }

    @Override
    public void homeMessage(String homeMessage) {

    }


    /**
     * Pairs with onResume, so location requests run only while this fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止定位
        locationService.stop();
        Log.wtf("frament", "on pause");

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始定位
        locationService.start();
        Log.wtf("frament", "on onResume");

    }

    /**
     * Delivered on the main thread after a room change event, and acts only when a token is
     * stored. The reload comes back through onGetRooms, which rebuilds both the list and the
     * pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomsChanged(UpRoomEvent.Success event) {
        if (getContext() != null && !TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "token"))) {
            getPresenter().getMyRoomAll(getContext());
        }
    }

    /**
     * Opens the scanner only when the first result for the camera request is a grant; a denial or
     * an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getContext(), CaptureActivity.class));
            }
        }
    }

    //升级包信息对话框
    private void update(final VersionResutl version) {
        // Nothing is shown unless the version result says an update exists.
        if (version.update) {
            // Forced update shows a fixed message in a dialog that cannot be cancelled. Refusing
            // sends the user to the home screen and ends the process.
            if (version.forceUpdate) {
                builder = new AlertDialog.Builder(getContext());
                builder.setMessage("您当前的版本过低，请更新至最新版本，谢谢支持！");
                builder.setPositiveButton("点我更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The download dialog opens only with a network connection. Otherwise a
                        // toast asks the user to try later, and nothing else happens.
                        if (UpdateManager.isConnected(getContext())) {
                            new UpdateManager(getContext(), version.apkUrl).showDownloadDialog();
                        } else {
                            ToastTools.show(getContext(), "没有检测到网络，稍后再试");
                        }
                    }
                });
                builder.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                // Optional update shows the server's description. Refusing runs an empty handler,
                // so the app carries on.
                builder = new AlertDialog.Builder(getContext());
                builder.setMessage(version.updateDesc);
                builder.setPositiveButton("点我更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UpdateManager.isConnected(getContext())) {
                            new UpdateManager(getContext(), version.apkUrl).showDownloadDialog();
                        } else {
                            ToastTools.show(getContext(), "没有检测到网络，稍后再试");
                        }
                    }
                });
                builder.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }

        }

    }
}
