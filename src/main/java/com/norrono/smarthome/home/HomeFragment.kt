/*
 * Drives the home screen: login-dependent header buttons, a horizontal room tab strip tied to a
 * ViewPager of MallFragment pages, weather fields fed by location fixes, and the version-update
 * dialogs. onActivityCreated registers the location listener and EventBus, then asks the presenter
 * for the announcement, user, rooms and version when a token is stored, or for the guest device
 * display and home message when none is. The presenter answers through the MainHomeContract.View
 * callbacks, which fill text fields, rebuild adapters and rebuild the pager. mRoomList is shared
 * by the tab adapter and initPager, so room index i is both tab i and page i. Location updates
 * start in onResume and stop in onPause.
 */
package com.norrono.smarthome.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Process
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.PopupWindow
import android.widget.TextView

import baidu.LocationService

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.norrono.smarthome.App
import com.norrono.smarthome.MainFragmentPagerAdapter
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.device.adapter.DevAdapter
import com.norrono.smarthome.device.adapter.SceneAdapter
import com.norrono.smarthome.device.model.DevModel
import com.norrono.smarthome.device.model.SceneModel
import com.norrono.smarthome.device.model.deviceDisplay
import com.norrono.smarthome.home.adapter.DisplayAdapter
import com.norrono.smarthome.home.adapter.HomeListAdapter
import com.norrono.smarthome.home.adapter.RoomAdapter
import com.norrono.smarthome.home.bean.WeatherInfo
import com.norrono.smarthome.login.LoginActivity
import com.norrono.smarthome.mall.MallFragment
import com.norrono.smarthome.msg.MsgActivity
import com.norrono.smarthome.myhome.model.RoomInfo
import com.norrono.smarthome.myhome.model.VersionResutl
import com.norrono.smarthome.myhome.presenter.MainHomeContract
import com.norrono.smarthome.myhome.presenter.MainHomePresenter
import com.norrono.smarthome.nearby.NearbyActivity
import com.norrono.smarthome.net.bean.NetResponse
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.util.ToastTools
import com.norrono.smarthome.util.UpdateManager
import com.norrono.smarthome.util.data.Constant
import com.norrono.smarthome.util.data.UniqueKey
import com.norrono.smarthome.zxing.activity.CaptureActivity

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the View the presenter calls back into and as the click listener for the header
 * buttons and the nearby label.
 */
class HomeFragment : BaseRxFragment<MainHomePresenter>(), MainHomeContract.View, View.OnClickListener {

    private val TAG = "HomeFragment"

    private var mDisplayAdapter: DisplayAdapter? = null
    private var builder: AlertDialog.Builder? = null

    private lateinit var mainAdapter: MainFragmentPagerAdapter
    /**
     * The same request code goes to requestPermissions and is matched in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private var REQUEST_CODE_CAMERA = 0

    private var mIsEditAble: Boolean = false
    /**
     * The label that fadeUnderLine last gave a gradient shader, kept so the next call can clear it
     * before highlighting another tab.
     */
    private var mLastFocusView: TextView? = null
    /**
     * RoomAdapter is built from this list in initRoomList, and onGetRooms clears and refills this
     * same list before notifying that adapter.
     */
    private var mRoomList: MutableList<RoomInfo> = mutableListOf()
    private var mRoomAdapter: RoomAdapter? = null
    private var locationService: LocationService? = null

    private var antiClockwiseAnim: Animation? = null
    private var clockwiseAnim: Animation? = null
    private lateinit var popupView: View
    private lateinit var popupWindow: PopupWindow

    override fun inflateId() = R.layout.fragment_home

    /**
     * The stored token decides the header. With a token the login bar is gone and the scan and
     * message buttons show. Without one the login bar shows and those buttons are INVISIBLE, so
     * they keep their layout space.
     */
    override fun initView() {
        homeAdd.setOnClickListener(this)
        imgMessage.setOnClickListener(this)
        btn_finished.setOnClickListener(this)

        // Copies the stored token into UniqueKey.APPKEY whatever its value, before the empty check
        // below.
        UniqueKey.APPKEY = SharePrefrenceUtil.getString(context, "token")
        if (!SharePrefrenceUtil.getString(context, "token").isNullOrEmpty()) {
            liner_login.visibility = View.GONE
            homeAdd.visibility = View.VISIBLE
            imgMessage.visibility = View.VISIBLE
        }else{
            liner_login.visibility = View.VISIBLE
            homeAdd.visibility = View.INVISIBLE
            imgMessage.visibility = View.INVISIBLE
        }

        initRoomList()
        // The four weather rows stay hidden until onGetWeather or a live weather result makes them
        // visible.
        home1.visibility = View.INVISIBLE
        home2.visibility = View.INVISIBLE
        home3.visibility = View.INVISIBLE
        home4.visibility = View.INVISIBLE
    }

    private var mTimer: Timer? = null
    private var mTask: TimerTask? = null

    var city: String? = null
    var lastCity: String? = null
    var province: String? = null
    var district: String? = null

    /**
     * Dispatches on view identity, and any view not listed does nothing. The scan button opens
     * CaptureActivity only once camera permission is held; otherwise it asks, and
     * onRequestPermissionsResult opens it on grant.
     */
    override fun onClick(v: View?) {
        when (v) {
            nearbyTv -> {
                Log.v(TAG, "--- onClick nearbyTextView---")
                startActivity(Intent(activity, NearbyActivity::class.java))
            }

            homeAdd -> {
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Intent(activity, CaptureActivity::class.java))
                } else {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
                }
            }

            imgMessage -> {
                startActivity(Intent(activity, MsgActivity::class.java))
            }

            btn_finished -> {
                startActivity(Intent(activity, LoginActivity::class.java))
            }


        }
    }
    var isForce: String = "false"
    var version: String = ""
    var versionid: String = ""
    /**
     * Shows a dialog only when version.update is true. A forced update uses a fixed message, and
     * declining it leaves the app. A normal update shows version.updateDesc, and declining does
     * nothing more. Both positive buttons check connectivity first and toast instead of
     * downloading when offline.
     */
    fun update(version: VersionResutl) {

        if (version.update) {
            if (version.forceUpdate) {
                builder = AlertDialog.Builder(context!!)
                builder!!.setMessage("您当前的版本过低，请更新至最新版本，谢谢支持！").setPositiveButton("点我更新", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (UpdateManager.isConnected(context)) {
                            UpdateManager(context, version.apkUrl).showDownloadDialog()
                        } else ToastTools.show(context, "没有检测到网络，稍后再试")
                    }
                }).setNegativeButton("不更新", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Declining a forced update sends the user to the home screen and then
                        // kills this process, so the app does not stay open on the old version.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent);
                        Process.killProcess(Process.myPid())
                    }
                })
                // Back and outside taps cannot dismiss the dialog, so one of the two buttons must
                // be chosen.
                builder!!.setCancelable(false)
                builder!!.create()
                builder!!.show()
            } else {
                builder = AlertDialog.Builder(context!!)
                builder!!.setMessage(version.updateDesc).setPositiveButton("点我更新", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (UpdateManager.isConnected(context)) {
                            UpdateManager(context, version.apkUrl).showDownloadDialog()
                        } else ToastTools.show(context, "没有检测到网络，稍后再试")
                    }
                }).setNegativeButton("不更新",UpdateCancelListener)
                builder!!.setCancelable(false)
                builder!!.create()
                builder!!.show()
            }
        }

    }


    lateinit var sceneAdapter: SceneAdapter
    lateinit var mSceneItems: ArrayList<SceneModel>
    lateinit var devItems: ArrayList<DevModel>
    lateinit var devAdapter: DevAdapter

    /**
     * Each call builds a new DisplayAdapter over the given list and a new horizontal layout
     * manager for the display list.
     */
    override fun onGetDisplay(data: List<deviceDisplay>) {
        mDisplayAdapter = DisplayAdapter(data, context!!)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        display.adapter = mDisplayAdapter
        display.layoutManager = layoutManager

    }

    override fun homeMessage(data: String) {
        home_display.text = data
    }

    /**
     * Sets red text, passes data straight to setText even when null, then starts the scroll.
     */
    override fun onGetGonggao(data: String?) {
        marqueeView.setTextColor(Color.RED);
        marqueeView.setText(data)
        marqueeView.startScroll()
    }

    /**
     * Saves the download URL, force flag, description and new version in the "spStore" preferences
     * under Constant keys, then shows the dialog through update.
     */
    override fun onGetVersion(data: VersionResutl) {
        SharePrefrenceUtil.setString(context, "spStore", Constant.UPDATE_URL, data.apkUrl)
        SharePrefrenceUtil.setBoolean(context, "spStore", Constant.UPDATE_VERSION_FORCE, data.forceUpdate)
        SharePrefrenceUtil.setString(context, "spStore", Constant.UPDATE_CONTENT, data.updateDesc)
        SharePrefrenceUtil.setString(context, "spStore", Constant.UPDATE_VERSION, data.newVersion)
        update(data)
    }

    /**
     * The EventBus registration made in onActivityCreated ends here, when the fragment itself is
     * destroyed rather than only its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.wtf("frament", "onDestroy")
        EventBus.getDefault().unregister(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerListener in onActivityCreated, which runs again with a new view.
        locationService?.unregisterListener(mListener)
    }

    override fun onPause() {
        super.onPause()
        // Location updates run only while the fragment is resumed. The listener itself is
        // registered in onActivityCreated and removed in onDestroyView.
        locationService?.stop()
        Log.wtf("frament", "on pause")
    }

    /**
     * Pairs with stop in onPause. Both calls are skipped when App supplied no location service.
     */
    override fun onResume() {
        super.onResume()
        locationService?.start()
        Log.wtf("frament", "on onResume")
    }


    /**
     * Runs on the main thread when an UpRoomEvent.Success is posted. It refetches the rooms only
     * while the fragment is attached (context non-null) and a token is stored. The answer comes
     * back through onGetRooms, which rebuilds the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomsChanged(event: UpRoomEvent.Success) {
        if (context != null) {
            if (!SharePrefrenceUtil.getString(context, "token").isNullOrEmpty()) {
                presenter.getMyRoomAll(context!!)
            }
        }


    }

    override fun onVisible() {
        Log.wtf("frament", "on  homme onVisible")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.wtf("frament", "setUserVisibleHint isVisibleToUser")
        } else {
            Log.wtf("frament", "setUserVisibleHint noVisibleToUser")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.wtf("frament", "onHiddenChanged !hidden")
        } else {
            Log.wtf("frament", "onHiddenChanged hidden")
        }
    }

    /**
     * Ignores null fixes and fixes whose locationType is 10. Every other fix overwrites province,
     * city and district before the city-change check below.
     */
    private val mListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(loc: AMapLocation?) {
            Log.wtf("开始监听", "进入监听")
            if (null != loc) {
                if (loc.locationType == 10) {
                } else {
                    province = loc.province
                    city = loc.city
                    district = loc.district
                    Log.wtf("这个是定位的信息-------------------------", "城市:" + city + "区:" + district)

                    // lastCity holds the last city handled. The adcode lookup and weather query run
                    // only when the city changes, so repeated fixes in the same city send nothing.
                    if (city != null) {
                        if (!city.equals(lastCity)) {

                            // Asks the presenter for the adcode using the full address of the fix,
                            // not just the city name.
                            presenter.getCityAdcode(context, loc.address)

                            //检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
                            val query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)
                            // The query names the city and the live weather type. Of the two
                            // callbacks, only the live one acts.
                            val weatherSearch = WeatherSearch(context)
                            weatherSearch.setQuery(query)
                            weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
                                override fun onWeatherForecastSearched(localWeatherForecastResult: LocalWeatherForecastResult, p1: Int) {
                                }

                                // When a live result arrives, it shows the weather rows and fills
                                // only temperature and humidity. Air quality and wind are set only
                                // by onGetWeather.
                                override fun onWeatherLiveSearched(localWeatherLiveResult: LocalWeatherLiveResult, i: Int) {
                                    home1.visibility = View.VISIBLE
                                    home2.visibility = View.VISIBLE
                                    home3.visibility = View.VISIBLE
                                    home4.visibility = View.VISIBLE
                                    tv_my_machine_temp.text = localWeatherLiveResult.getLiveResult().getTemperature()
                                    tv_my_machine_shidu.text = (localWeatherLiveResult.getLiveResult().getHumidity())


                                }
                            })
                            // The city label and lastCity are updated together, right after the
                            // query is built, without waiting for a weather result.
                            tv_my_machine_city.text = city
                            lastCity = city
                        }

                    }
                }

            }
        }

    }

    /**
     * Takes the location service held by the App instance and registers mListener, which
     * onDestroyView removes. It then chooses the logged-in or guest data requests by whether a
     * token is stored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        locationService = (context?.applicationContext as App).locationService

        //定位获取天气
        if (locationService != null) {
            locationService!!.registerListener(mListener)

        }

        // A retained fragment comes here again with each new view, still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A null context also falls to the guest branch, which passes the nullable context on to
        // the presenter.
        if (context != null && !SharePrefrenceUtil.getString(context, "token").isNullOrEmpty()) {

            presenter.getGonggao(context!!)
            presenter.getUser(context!!)
            presenter.getMyRoomAll(context!!)

            try {
                // Sends the installed versionName for the version check. If the package lookup
                // throws, the exception is only printed and no version request is made.
                presenter.getVersion(context!!, context!!.packageManager.getPackageInfo(context!!.packageName, 0).versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        } else {

            presenter.deviceDisplay(context)
            presenter.homeMessage(context)
        }


    }

    /**
     * Shows the weather rows whatever data holds. When data is null, all four text fields are set
     * to null.
     */
    override fun onGetWeather(data: WeatherInfo?) {
        home1.visibility = View.VISIBLE
        home2.visibility = View.VISIBLE
        home3.visibility = View.VISIBLE
        home4.visibility = View.VISIBLE
        tv_my_machine_temp.text = data?.temperature
        tv_my_machine_shidu.text = (data?.humidity)
        tv_my_machine_zhiliang.text = data?.quality
        tv_my_machine_wind.text = data?.windpower

    }

    /**
     * Marks only the first room as checked, which matches page 0 of the rebuilt pager. For
     * example, three rooms become isCheck true, false, false and three MallFragment pages. An
     * empty list gives an empty pager.
     */
    override fun onGetRooms(data: List<RoomInfo>) {

        mRoomList.clear()
        var index: Int = 0

        for (room in data) {

            if (index == 0) {
                room.isCheck = true
            } else {
                room.isCheck = false
            }
            mRoomList.add(room)
            index++
        }
        mRoomAdapter?.notifyDataSetChanged()
        initPager()
    }

    override fun onDelete(data: NetResponse<String>, position: Int) {

    }

    /**
     * Each call makes a new adapter on childFragmentManager and one MallFragment per room, in
     * mRoomList order, carrying the room's id and userId. Tab position therefore equals page
     * index, which the tab select listener relies on.
     */
    private fun initPager() {
        mainAdapter = MainFragmentPagerAdapter(childFragmentManager)
        var pages = mutableListOf<Fragment>()

        for (room in mRoomList) {
            var page = MallFragment()
            page.setId(room.id)
            page.setuserId(room.userId)
            pages.add(page)
        }
        mainAdapter.setFragments(pages)
        viewPager.setAdapter(mainAdapter)
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(4)

        viewPager.setCanScroll(true)


        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                Log.v(TAG, "--- onPageScrollStateChanged --- state: $state")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Log.v(TAG, "--- onPageScrolled ---")
            }

            override fun onPageSelected(index: Int) {
                Log.v(TAG, "--- onPageSelected --- position: $index")
            }
        })
        // The last setCanScroll call passes false, so that is the setting left in place after the
        // listener is attached.
        viewPager.setCanScroll(false)
    }




    /**
     * Needs popupView and popupWindow assigned first, because both are lateinit. It fills the
     * popup list with 21 labels, "HomeItem 0" through "HomeItem 20", since 0..20 includes both
     * ends.
     */
    private fun initHomeList() {
        popupView.findViewById<RecyclerView>(R.id.homeList).layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally() = false
        }

        var roomList: MutableList<String> = mutableListOf()
        for (i in 0..20) {
            roomList.add("HomeItem $i")
        }

        var homeAdapter = HomeListAdapter(roomList, popupWindow)
        popupView.findViewById<RecyclerView>(R.id.homeList).adapter = homeAdapter
        popupView.findViewById<RecyclerView>(R.id.homeList).isNestedScrollingEnabled = false
        popupView.findViewById<RecyclerView>(R.id.homeList).setHasFixedSize(true)
        popupView.findViewById<RecyclerView>(R.id.homeList).isFocusable = false
    }



    private fun initDisplayList() {
    }

    /**
     * Work is posted to the UI thread through the activity and is skipped when the fragment has no
     * activity. It clears the previous label's shader and restores the unselected colour, then
     * puts a gradient on the tab matching viewPager.currentItem.
     */
    private fun fadeUnderLine() {

        activity?.runOnUiThread (Runnable {


            if (mLastFocusView != null) {
                val unselectedColors = resources.getColorStateList(R.color.room_unselected_color)
                mLastFocusView?.paint?.shader = null
                mLastFocusView?.setTextColor(unselectedColors)
                mLastFocusView?.invalidate()
            }

            // The loop keeps the selected room's tab (the pager's current page) when it is laid
            // out. Positions scrolled out of view return null and are skipped. With no rooms,
            // nothing is highlighted.
            var selectedTabView: View? = null
            // mRoomAdapter is assigned in initRoomList before its first call here.
            for (i in 0 until mRoomAdapter!!.itemCount) {
                val itemView = roomRecyclerView.layoutManager?.findViewByPosition(i)
                LogUtils.d(TAG, "mRoomAdapter get($i)--$itemView")
                if (itemView == null || i != viewPager.currentItem) continue
                selectedTabView = itemView
            }

            if (selectedTabView != null) {
                val labelTab = selectedTabView.findViewById<TextView>(R.id.labelTab)
                // The gradient runs horizontally from 10% of the label's measured width to its
                // full width, and CLAMP holds the end colours outside that span. For example, a
                // 200px label shades from x=20 to x=200, and text left of x=20 keeps the first
                // colour.
                var mLinearGradient = LinearGradient(0.1f * labelTab.measuredWidth, 0f,
                        1f * labelTab.measuredWidth, 0f, Color.parseColor("#999999"),
                        Color.parseColor("#22999999"), Shader.TileMode.CLAMP)
                labelTab.paint.shader = mLinearGradient
                labelTab.invalidate()
                mLastFocusView = labelTab
            }
        })
    }


    /**
     * Binds RoomAdapter to mRoomList in a horizontal list. Tapping a tab moves the pager to the
     * same index and then re-highlights. It is called from initView before any rooms arrive, so
     * this first fadeUnderLine finds no tabs and highlights nothing.
     */
    private fun initRoomList() {
        mRoomAdapter = RoomAdapter(mRoomList, context!!)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        roomRecyclerView.adapter = mRoomAdapter
        roomRecyclerView.layoutManager = layoutManager
        nearbyTv.setOnClickListener(this)
        mRoomAdapter?.setOnItemSelectListener(object : RoomAdapter.ItemSelectListener {
            override fun select(view: View, position: Int) {
                val room = mRoomList.get(position)
                viewPager.currentItem = position
                fadeUnderLine()
            }
        })
        fadeUnderLine()
    }

    /**
     * Handles only the camera request code. An empty grantResults, as when the request is
     * interrupted, is ignored. A grant opens the scanner, and a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(activity, CaptureActivity::class.java))
            }
        }
    }

}
