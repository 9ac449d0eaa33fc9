/*
 * Home screen fragment that shows a login prompt, weather, a scrolling notice, a horizontal room
 * list and a pager holding one page per room. In onActivityCreated it registers a location
 * listener and the event bus, then asks the presenter for data; which requests it makes depends on
 * whether a "token" string is stored. The presenter answers through the View callbacks
 * (onGetRooms, onGetWeather, onGetVersion and the others), which fill the views found in initView,
 * so initView must run first. A city change in the location listener starts a lookup through the
 * presenter, and picking a room in the list moves the pager to the page at the same index.
 * Location updates run between onResume and onPause, and the listener and event bus registrations
 * end in onDestroy.
 */
package com.norrono.smarthome.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import baidu.LocationService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.github.xdhywj.marqueeview.MarqueeHorizontalView;
import com.norrono.smarthome.App;
import com.norrono.smarthome.MainFragmentPagerAdapter;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.deviceDisplay;
import com.norrono.smarthome.home.adapter.DisplayAdapter;
import com.norrono.smarthome.home.adapter.RoomAdapter;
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
 * Handles the presenter's view callbacks and the clicks of the three views wired in initView.
 */
public class HomeFragmentV2 extends BaseRxFragment<MainHomePresenter>  implements MainHomeContract.View,View.OnClickListener{
	private String TAG="HomeFragment";
	private ImageView im_weather;
	private RecyclerView roomRecyclerView;
	private View liner_login;
	private TextView home_display;
	private TextView tv_weather;
	private ImageView imgMessage;
	private Button btn_finished;
	//设备展示列表
	private RecyclerView display;
	private AlertDialog.Builder builder;
	private DisplayAdapter mDisplayAdapter;
	private MainFragmentPagerAdapter mainAdapter;
	//房间列表数据列表
	private List<RoomInfo> mRoomList = new ArrayList<>();
	private RoomAdapter mRoomAdapter;
	/**
	 * The code passed to requestPermissions for the camera, and matched again in
	 * onRequestPermissionsResult.
	 */
	private int REQUEST_CODE_CAMERA = 0;
	private CustomizedViewPager viewPager;
	private ImageView homeAdd;
	private MarqueeHorizontalView marqueeView;
	private TextView tv_my_machine_city;
	private TextView tv_my_machine_temp;
	private TextView tv_my_machine_shidu;
	private TextView tv_my_machine_quality;
	private TextView tv_my_machine_aqi;
	/**
	 * Stays null until onActivityCreated; onResume, onPause and onDestroy call methods on it, so
	 * they rely on onActivityCreated having run first.
	 */
	private LocationService locationService=null;
	//高德定位
	private AMapLocationListener mListener=new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			Log.wtf("开始监听","进入监听");
				if(aMapLocation != null && aMapLocation.getLocationType()!=10){
							province=aMapLocation.getProvince();
							city=aMapLocation.getCity();
							district=aMapLocation.getDistrict();
							Log.wtf("这个是定位的信息-------------------------","城市:"+city+"区:"+district);
						if(city!=null){
								// lastCity holds the last city shown, so the adcode lookup and the
								// city label run only when the city changes. It starts as null, so
								// the first non-null city always triggers them.
								if(!city.equals(lastCity)){
									// Passes the full address string, not the city name, to the
									// presenter. The reply is not handled here.
									getPresenter().getCityAdcode(getContext(),aMapLocation.getAddress());
									tv_my_machine_city.setText(city);
									lastCity=city;
								}
							}
				}
		}
	};
	//获取省市区
	String city=null;
	String lastCity=null;
	String district=null;
	String province=null;
	@Override
	public int inflateId() {
		return R.layout.fragment_home_v2;
	}
	@Override
	public void onGetDisplay(List<deviceDisplay> list) {
		// Each call builds a new adapter and layout manager, replacing any from an earlier call.
		mDisplayAdapter = new DisplayAdapter(list, getContext());
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		display.setAdapter(mDisplayAdapter);
		display.setLayoutManager(manager);
	}

	@Override
	public void onGetWeather(WeatherInfo info) {
		// A null info leaves every view unchanged.
		if (info!=null) {
			tv_weather.setText(info.weather);
			if (!TextUtils.isEmpty(info.weather)){
				// Keywords are tested in this order and the first match sets the icon. If none
				// matches, the image already shown stays in place.
				if (info.weather.contains("雨")){
					im_weather.setImageResource(R.mipmap.yu);
				}else if (info.weather.contains("云")){
					im_weather.setImageResource(R.mipmap.duoyun);
				}else if (info.weather.contains("阴")){
					im_weather.setImageResource(R.mipmap.yin);
				}else if (info.weather.contains("雾")){
					im_weather.setImageResource(R.mipmap.wu);
				}else if (info.weather.contains("霾")){
					im_weather.setImageResource(R.mipmap.mai);
				}else if (info.weather.contains("晴")){
					im_weather.setImageResource(R.mipmap.qing);
				}
			}
			// The values are joined with a unit suffix, so a temperature of 25 shows as "25℃" and
			// a humidity of 60 as "60%".
			tv_my_machine_temp.setText(info.temperature+"℃");
			tv_my_machine_shidu.setText(info.humidity+"%");
			tv_my_machine_quality.setText(info.quality);
			// Joining with "" turns the value into a String, so setText always shows it as text.
			tv_my_machine_aqi.setText(info.aqi+"");
		}
	}

	@Override
	public void onGetVersion(VersionResutl result) {
		// The update URL, force flag, description and version are stored in "spStore" before the
		// dialog is shown. They stay stored whichever button the user presses.
		SharePrefrenceUtil.setString(getContext(), "spStore",Constant.UPDATE_URL, result.apkUrl);
		SharePrefrenceUtil.setBoolean(getContext(), "spStore", Constant.UPDATE_VERSION_FORCE, result.forceUpdate);
		SharePrefrenceUtil.setString(getContext(), "spStore", Constant.UPDATE_CONTENT, result.updateDesc);
		SharePrefrenceUtil.setString(getContext(), "spStore", Constant.UPDATE_VERSION, result.newVersion);
		update(result);
	}

	@Override
	public void onGetGonggao(String notice) {
		// Sets the colour and text first, then starts scrolling.
		marqueeView.setTextColor(Color.WHITE);
		//添加文字内容
		marqueeView.setText(notice);
		marqueeView.startScroll();
	}

	@Override
	public void onDelete(NetResponse<String> result, int position) {
	}

	@Override
	public void onGetRooms(List<RoomInfo> list) {
		// mRoomList is the same list object given to RoomAdapter in initRoomList, so refilling it
		// in place and calling notifyDataSetChanged is enough to refresh the list. Only the first
		// room is marked checked: three rooms give isCheck true, false, false. An empty list
		// leaves the pager with no pages. mRoomAdapter must already exist, which requires initView
		// to have run.
		mRoomList.clear();
		int i = 0;
		for(RoomInfo info : list){
			if (i == 0)
				info.isCheck = true;
			else
				info.isCheck = false;
			mRoomList.add(info);
			i++;
		}
		mRoomAdapter.notifyDataSetChanged();
		// Rebuilds every page whenever the room list arrives.
		initPager();
	}
	private void initPager(){
		// Creates a new adapter on the child fragment manager each time. It builds one
		// MallFragmentV2 per room in mRoomList order, so page index equals room list position.
		mainAdapter = new MainFragmentPagerAdapter(getChildFragmentManager());
		List<Fragment> fragmentList = new ArrayList<>();
		for(RoomInfo info : mRoomList){
			MallFragmentV2 f = new MallFragmentV2();
			Bundle bundle = new Bundle();
			// Each page learns its room through its arguments: roomId as a long and userId as an
			// int.
			bundle.putLong("roomId", info.id);
			bundle.putInt("userId",info.userId);
			f.setArguments(bundle);
			fragmentList.add(f);
		}
		mainAdapter.setFragments(fragmentList);
		viewPager.setAdapter(mainAdapter);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCanScroll(true);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected (int position){
			}
		});

		// The last setCanScroll call leaves the value false. After that, page changes come from
		// setCurrentItem in the room list listener.
		viewPager.setCanScroll(false);
	}
	@Override
	public void homeMessage(String s) {
		home_display.setText(s);
	}

	@Override
	public void initView() {
		// Uses getView(), so this must run after the fragment's view exists.
		liner_login = getView().findViewById(R.id.liner_login);
		btn_finished = getView().findViewById(R.id.btn_finished);
		home_display= getView().findViewById(R.id.home_display);
		roomRecyclerView = getView().findViewById(R.id.roomRecyclerView);
		display= getView().findViewById(R.id.display);
		viewPager = getView().findViewById(R.id.frg_viewPager);
		homeAdd= getView().findViewById(R.id.home_add);
		homeAdd.setOnClickListener(this);
		im_weather= getView().findViewById(R.id.im_weather);
		imgMessage=getView().findViewById(R.id.imgMessage);
		imgMessage.setOnClickListener(this);
		marqueeView= getView().findViewById(R.id.marqueeView);
		tv_weather= getView().findViewById(R.id.tv_weather);
		im_weather= getView().findViewById(R.id.im_weather);
		tv_my_machine_city= getView().findViewById(R.id.tv_my_machine_city);
		tv_my_machine_temp= getView().findViewById(R.id.tv_my_machine_temp);
		tv_my_machine_shidu= getView().findViewById(R.id.tv_my_machine_shidu);
		tv_my_machine_quality= getView().findViewById(R.id.tv_my_machine_quality);
		tv_my_machine_aqi= getView().findViewById(R.id.tv_my_machine_aqi);


		// A non-empty stored "token" hides the login prompt; an empty or missing one shows it.
		if (!TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(),"token"))){
			liner_login.setVisibility(View.GONE);

		}else {
			liner_login.setVisibility(View.VISIBLE);

		}
		btn_finished.setOnClickListener(this);
		initRoomList();

	}
	private void initRoomList(){
		// The adapter holds mRoomList itself, which onGetRooms later clears and refills.
		mRoomAdapter = new RoomAdapter(mRoomList, getContext());
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		roomRecyclerView.setAdapter(mRoomAdapter);
		roomRecyclerView.setLayoutManager(manager);
		mRoomAdapter.setOnItemSelectListener(new RoomAdapter.ItemSelectListener() {
			@Override
			public void select(View view, int position) {
				RoomInfo info = mRoomList.get(position);
				// Works because initPager builds its pages in the same order as mRoomList.
				viewPager.setCurrentItem(position);

			}


		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_finished:
				startActivity(new Intent(getContext(), LoginActivity.class));
				break;
			case R.id.imgMessage:
				startActivity(new Intent(getContext(), MsgActivity.class));
				break;
			case R.id.home_add:
				// If the camera permission is already granted, the scanner opens at once.
				// Otherwise it is requested, and onRequestPermissionsResult opens the scanner when
				// the user grants it.
				if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
					startActivity(new Intent(getContext(), CaptureActivity.class));
				}else {
					requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMERA);
				}

				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//获取百度定位
		locationService=((App) getContext().getApplicationContext()).locationService;
		locationService.registerListener(mListener);
		//注册事件监听
		EventBus.getDefault().register(this);
		// With a stored token it loads the notice, the user, the rooms and the version check.
		// Without one it loads only the device display and the home message.
		if (getContext()!=null &&!TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "token"))){
			getPresenter().getGonggao(getContext());
			getPresenter().getUser(getContext());
			getPresenter().getMyRoomAll(getContext());//获取我的房间
			try {
				// Sends the installed versionName to the presenter. If the package lookup fails,
				// the stack trace is printed and the version check is skipped.
				getPresenter().getVersion(getContext(), getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);//检查是否需要更新
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			getPresenter().deviceDisplay(getContext());
			getPresenter().homeMessage(getContext());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.wtf("frament","onDestroy");
		EventBus.getDefault().unregister(this);
		locationService.unregisterListener(mListener);//注销掉监听
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止定位服务
		locationService.stop();
		Log.wtf("frament","on pause");

	}

	@Override
	public void onResume() {
		super.onResume();
		locationService.start();
		Log.wtf("frament","on onResume");

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomsChanged(UpRoomEvent.Success event){

		// Reloads rooms only when a token is stored. The reply comes back through onGetRooms,
		// which rebuilds the pager.
		if (getContext()!=null &&!TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "token"))){
			getPresenter().getMyRoomAll(getContext());//获取我的房间
		}
	}
	@Override

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_CAMERA) {
			// grantResults is empty when the request is interrupted. Only index 0 is checked
			// because only CAMERA was requested.
			if (null != grantResults && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(new Intent(getContext(), CaptureActivity.class));
			}
		}
	}



	/**
	 * Does nothing when version.update is false. Both dialogs are not cancelable, so their buttons
	 * are the only way to close them.
	 */
	private void update(final VersionResutl version){
		if (version.update){
			if (version.forceUpdate) {//强制升级
				builder=new AlertDialog.Builder(getContext());
				builder.setMessage("您当前的版本过低，请更新至最新版本，谢谢支持！");
				builder.setPositiveButton("点我更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Downloads only when UpdateManager reports a connection; otherwise it
						// shows a toast and the download does not start.
						if (UpdateManager.isConnected(getContext())){
							new UpdateManager(getContext(),version.apkUrl).showDownloadDialog();
						}else {
							ToastTools.show(getContext(),"没有检测到网络，稍后再试");
						}
					}
				});
				builder.setNegativeButton("不更新",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a forced update, declining sends the user to the home screen and
						// then kills the app's own process.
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
			}else{
				builder=new AlertDialog.Builder(getContext());
				builder.setMessage(version.updateDesc);
				builder.setPositiveButton("点我更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (UpdateManager.isConnected(getContext())){
							new UpdateManager(getContext(),  version.apkUrl).showDownloadDialog();
						}else {
							ToastTools.show(getContext(),"没有检测到网络，稍后再试");
						}
					}
				});
				// For an optional update, this button only dismisses the dialog.
				builder.setNegativeButton("不更新",new DialogInterface.OnClickListener(){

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
