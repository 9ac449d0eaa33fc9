/*
 * Shows the scene home screen: a horizontal strip of room tabs above a pager that holds one
 * SenceListFragment per room. When a login token is stored, the presenter is asked for the rooms
 * once the activity is created and again whenever an UpRoomSenceEvent.Success arrives on the event
 * bus. onGetRooms copies the result into the shared room list, refreshes the tab adapter and
 * rebuilds the pager. Tabs and pages share positions, so selecting tab n shows page n. The header
 * buttons open the scanner, the nearby screen or messages, and the scanner first asks for camera
 * permission when it is missing.
 */
package com.norrono.smarthome.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.norrono.smarthome.MainFragmentPagerAdapter
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.StatusBarUtilToo
import com.norrono.smarthome.device.adapter.DevAdapter
import com.norrono.smarthome.device.adapter.SceneAdapter
import com.norrono.smarthome.device.model.MyDeviceInfo
import com.norrono.smarthome.device.model.MyDeviceInfoList
import com.norrono.smarthome.device.model.SceneModel
import com.norrono.smarthome.home.adapter.RoomAdapter
import com.norrono.smarthome.home.bean.WeatherInfo
import com.norrono.smarthome.msg.MsgActivity
import com.norrono.smarthome.myhome.model.MallInfo
import com.norrono.smarthome.myhome.model.RoomInfo
import com.norrono.smarthome.myhome.presenter.MyRoomContract
import com.norrono.smarthome.myhome.presenter.MyRoomPresenter
import com.norrono.smarthome.nearby.NearbyActivity
import com.norrono.smarthome.net.bean.NetResponse
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.widget.CustomizedViewPager
import com.norrono.smarthome.zxing.activity.CaptureActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter comes from BaseRxFragment and loads the rooms. Of the MyRoomContract.View
 * callbacks, only onGetRooms does any work here.
 */
class SenceHomeFragment : BaseRxFragment<MyRoomPresenter>(), MyRoomContract.View,
        View.OnClickListener {

    private val TAG: String = "HomeFragment"
    lateinit var sceneAdapter: SceneAdapter
    lateinit var devAdapter: DevAdapter
    lateinit var mSceneItems: ArrayList<SceneModel>
    lateinit var devItems: ArrayList<MyDeviceInfo>
    private lateinit var clockwiseAnim: Animation
    private lateinit var antiClockwiseAnim: Animation
    /**
     * Holds the label that fadeUnderLine last gave a gradient, so the next call can strip that
     * gradient and restore the unselected colour before it marks a new label.
     */
    private var mLastFocusView: TextView? = null
    private var mRoomAdapter: RoomAdapter? = null

    private lateinit var mainAdapter: MainFragmentPagerAdapter
    /**
     * This one list instance is handed to RoomAdapter in initRoomList, so it is changed in place
     * and never reassigned. initPager also builds its pages in the same order.
     */
    private val mRoomList: MutableList<RoomInfo> = mutableListOf()
    private var mIsEditAble: Boolean = false
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null

    /**
     * Checked again in onRequestPermissionsResult to recognise the camera request.
     */
    private var REQUEST_CODE_CAMERA = 0

    override fun onClick(v: View?) {
        // Compares the clicked view by identity against each header view, looked up again from the
        // root view. A view that matches none of them does nothing.
        if (v == requireView().findViewById<ImageView>(R.id.homeAdd)) {
            // The scanner opens at once when the camera is allowed, else after the permission is granted.
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
            } else {
                startActivity(Intent(activity, CaptureActivity::class.java))
            }
        } else if (v == requireView().findViewById<TextView>(R.id.nearbyTv)) {
            startActivity(Intent(activity, NearbyActivity::class.java))
        } else if (v == requireView().findViewById<ImageView>(R.id.imgMessage)) {
            startActivity(Intent(activity, MsgActivity::class.java))
        }
    }

    override fun inflateId(): Int = R.layout.fragment_sence_home

    override fun onGetRooms(data: List<RoomInfo>) {
        // The list is cleared and refilled in place because the adapter reads this same instance.
        // Items are kept exactly as given, duplicates included. Empty data leaves no tabs and a
        // pager with no pages.
        mRoomList.clear()
        for (item in data) {
            mRoomList.add(item)
        }
        mRoomAdapter?.notifyDataSetChanged()
        // This call needs the fragment's view, because requireView throws if the view is gone.
        initPager()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // TextUtils.isEmpty also returns true for null, so a missing token skips the fetch the
        // same way an empty one does.
        if (context != null && !TextUtils.isEmpty(SharePrefrenceUtil.getString(context, "token"))) {
            presenter.getMyRoom(context)
        }
        // Registering here lets onRoomsChanged receive UpRoomSenceEvent.Success. A retained fragment
        // comes here again with each new view, still registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onGetWeather(data: WeatherInfo?) {
    }


    override fun onDelete(data: NetResponse<String>, position: Int) {

    }

    override fun onGetMall(data: List<MallInfo>) {
    }

    override fun onGetMyDevices(data: MyDeviceInfoList) {
    }

    override fun onVisible() {
        // The order of checks matters. On API 23 and later the platform path always wins, so the
        // MIUI and Flyme checks run only on older versions. Any other older device gets a light
        // gray bar instead of dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_M)
        } else if (StatusBarUtilToo.isMIUI()) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_MIUI)
        } else if (StatusBarUtilToo.isFlyme()) {
            StatusBarUtilToo.setStatusBarFontIconDark(activity, StatusBarUtilToo.TYPE_FLYME)
        } else {
            StatusBarUtilToo.setStatusBarColor(activity, Color.LTGRAY)
        }
        Log.wtf("frament1", "on  sence onVisible")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomsChanged(event: UpRoomSenceEvent.Success) {
        // A fragment that is no longer attached has no context, so the event is ignored.
        context ?: return
        if (!TextUtils.isEmpty(SharePrefrenceUtil.getString(context, "token"))) {
            presenter.getMyRoom(context)
        }

    }


    /**
     * If rooms arrive before this has run, mRoomAdapter is still null and the safe call in
     * onGetRooms skips the tab refresh.
     */
    override fun initView() {
        requireView().findViewById<ImageView>(R.id.homeAdd).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.imgMessage).setOnClickListener(this)

        initRoomList()
    }

    private fun initPager() {
        // A new adapter and new page fragments are built on each room load, so the pager always
        // matches the current room list.
        mainAdapter = MainFragmentPagerAdapter(childFragmentManager)
        val list = mutableListOf<Fragment>()
        for (item in mRoomList) {
            val page = SenceListFragment()
            val bundle = Bundle()
            // Each page gets only its room's id in its arguments. Page i belongs to mRoomList[i].
            bundle.putLong("roomId", item.id)
            page.arguments = bundle
            list.add(page)
        }

        mainAdapter.setFragments(list)
        requireView().findViewById<CustomizedViewPager>(R.id.viewPager).adapter = mainAdapter
        // Keeps up to four pages on each side of the current one alive.
        requireView().findViewById<CustomizedViewPager>(R.id.viewPager).offscreenPageLimit = 4
        requireView().findViewById<CustomizedViewPager>(R.id.viewPager).setCanScroll(true)

        requireView().findViewById<CustomizedViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Log.v(TAG, "--- onPageScrollStateChanged --- state: $state")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Log.v(TAG, "--- onPageScrolled ---")
            }

            override fun onPageSelected(position: Int) {
                Log.v(TAG, "--- onPageSelected --- position: $position")
            }
        })


        // This last call leaves swiping disabled, so pages change only when a tab is selected in
        // initRoomList.
        requireView().findViewById<CustomizedViewPager>(R.id.viewPager).setCanScroll(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.wtf("frament", "onDestroy")
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Log.wtf("frament1", "on pause")
    }

    override fun onResume() {
        super.onResume()
        Log.wtf("frament1", "on onResume")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (getContext() != null && isVisibleToUser && !TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "token"))) {
        }
        if (isVisibleToUser) {
            Log.wtf("frament1", "setUserVisibleHint isVisibleToUser")
        } else {
            Log.wtf("frament1", "setUserVisibleHint noVisibleToUser")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.wtf("frament1", "onHiddenChanged !hidden")
        } else {
            Log.wtf("frament1", "onHiddenChanged hidden")
        }
    }



    private fun loadAnim() {
        clockwiseAnim = AnimationUtils.loadAnimation(context, R.anim.rotation_clockwise_anim)
        antiClockwiseAnim = AnimationUtils.loadAnimation(context, R.anim.rotation_anti_clockwise_anim)
    }


    /**
     * 清除上一个标签的渐变，并给最后一个可见房间标签加渐变效果
     */
    private fun fadeUnderLine() {
        if (activity == null) {
            return
        }
        // Shader and text colour changes are view work, so they run on the main thread.
        activity?.runOnUiThread {
            if (mLastFocusView != null) {
                val colorStateList = resources.getColorStateList(R.color.room_unselected_color)
                mLastFocusView!!.paint.shader = null
                mLastFocusView!!.setTextColor(colorStateList)
                mLastFocusView!!.invalidate()
            }
            var lastItemView: View? = null
            // findViewByPosition returns null for positions that are not laid out, so the loop
            // ends holding the highest-position tab on screen. This needs initRoomList to have
            // created mRoomAdapter first.
            for (i in 0 until mRoomAdapter!!.itemCount) {
                val itemView = requireView().findViewById<RecyclerView>(R.id.roomRecyclerView).layoutManager?.findViewByPosition(i)
                LogUtils.d(TAG, "mRoomAdapter get($i)--$itemView")
                if (itemView != null) {
                    lastItemView = itemView
                }
            }
            if (lastItemView != null) {
                val label = lastItemView.findViewById<TextView>(R.id.labelTab)
                // The gradient runs horizontally from 10% of the label's measured width to its
                // full width, going from opaque grey to the same grey with alpha 0x22. For a 200px
                // label it starts at x=20 and ends at x=200, and CLAMP keeps the first 20px fully
                // grey.
                val shader: Shader = LinearGradient(label.measuredWidth * 0.1f, 0f, label.measuredWidth * 1f, 0f,
                        Color.parseColor("#999999"), Color.parseColor("#22999999"), Shader.TileMode.CLAMP)

                label.paint.shader = shader
                label.invalidate()

                mLastFocusView = label
            }
        }
    }

    private fun initRoomList() {
        // The adapter is built over mRoomList itself, which is why onGetRooms refills that list
        // rather than replacing it.
        mRoomAdapter = RoomAdapter(mRoomList, context!!)
        val linearLayoutManager = LinearLayoutManager(context)
        // Horizontal, so the room tabs scroll sideways.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.roomRecyclerView).adapter = mRoomAdapter
        requireView().findViewById<RecyclerView>(R.id.roomRecyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<TextView>(R.id.nearbyTv).setOnClickListener(this)
        mRoomAdapter!!.setOnItemSelectListener(object : RoomAdapter.ItemSelectListener {
            override fun select(view: View, position: Int) {
                val roomInfo = mRoomList[position]
                // The tab position is used directly as the page index. This works because
                // initPager builds its pages from mRoomList in the same order.
                requireView().findViewById<CustomizedViewPager>(R.id.viewPager).currentItem = position
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // grantResults can be empty if the request was interrupted, so it is checked before
        // indexing. Only the camera permission is requested, so index 0 is its result. If it is
        // denied, nothing happens.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(activity, CaptureActivity::class.java))
            }
        }
    }

}
