/*
 * Attempts the Wi-Fi connection for a new device while showing a timed list of progress steps,
 * then lets the user move on to the failure screen. onCreate reads the network name, password and
 * device from the arguments. initView starts WifiConnector with MyHandler and immediately posts
 * the first step message. The handler serves two kinds of message: a step message adds a row,
 * marks the previous row finished and schedules the next step, while a Wi-Fi message only updates
 * mErrorFlag. The Next button sends that flag and the device to ConnectDeviceFailFragment.
 */
package com.norrono.smarthome.device.adddevice

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.util.WifiConnector
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.LoadingStateLayout

class ConnectingFragment : BaseFragment(R.layout.fragment_connecting) {
    private var mWifiName: String? = null
    private var mWifiPassword: String? = null
    /**
     * Passed on untouched; the failure screen reads it back as a SimpleDeviceModel.
     */
    private var mDevice: java.io.Serializable? = null
    //手机没连上wifi是网络错误，连上了则是绑定错误
    private var mErrorFlag = ConnectDeviceFailFragment.ERRORSTATE.NET_ERROR
    /**
     * Step labels in display order; a step message's arg1 indexes this list.
     */
    private var mTipsList = mutableListOf<String>()
    private var GO_TO_NEXT: Int = 0
    companion object {
        /**
         * Copied from WifiConnector's constant, so the handler's Wi-Fi branch compares against the
         * same code.
         */
        var WIFI_MSG: Int = WifiConnector.WIFI_MSG
            private set
    }
    private val mHandler = MyHandler()
    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.arguments != null) {
            mWifiName = this.arguments?.getString("wifiname")
            mWifiPassword = this.arguments?.getString("wifipassword")
            mDevice = this.arguments?.getSerializable("device")
            LogUtils.d(TAG, "wifi名称:" + mWifiName)
        }

    }

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_connectding).leftArrow?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener(this)

        // Fills the labels before any step message is handled.
        initData()

        val wifiConnector = WifiConnector(activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        wifiConnector.setHandler(mHandler)
        // An empty password selects the open cipher type. Anything else, null included, selects
        // WPA.
        wifiConnector.connect(mWifiName, mWifiPassword, if (mWifiPassword == "") WifiConnector.WifiCipherType.WIFICIPHER_NOPASS else WifiConnector.WifiCipherType.WIFICIPHER_WPA)

        // Starts the steps at arg1 0 right away. They run alongside the connection attempt and do
        // not wait for its result.
        val msg = Message()
        msg.arg1 = 0
        msg.what = GO_TO_NEXT
        mHandler.sendMessage(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending step messages so none runs after the view is gone, where requireView would
        // throw.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initData() {
        mTipsList.add("设备配网")
        mTipsList.add("设备绑定")

    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_connectding).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_next) -> {
                val bundle = Bundle()
                bundle.putSerializable("errorflag", mErrorFlag)
                bundle.putSerializable("device", mDevice)
                (activity as DeviceActivity).replaceFragment(ConnectDeviceFailFragment().apply { arguments = bundle })

            }
        }
    }

    //每隔2秒显示下一步状态，并将上一步标记为完成
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                GO_TO_NEXT -> {
                    var arg1 = msg!!.arg1
                    // With two labels: arg1 0 adds the first row as loading. 2s later, arg1 1 adds
                    // the second row 7dp lower and finishes the first. 2s after that, arg1 2 fails
                    // this test, finishes the second row and enables Next, about 4s after
                    // initView.
                    if (arg1 < mTipsList.size) {
                        val connectingState = LoadingStateLayout(context!!)
                        var layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParam.gravity = Gravity.CENTER_HORIZONTAL

                        if (arg1 > 0) {
                            layoutParam.topMargin = PxUtils.dip2px(requireContext(), 7f)
                        }
                        connectingState.setLoadingTips(mTipsList[arg1])
                        requireView().findViewById<LinearLayout>(R.id.ly_state)?.addView(connectingState, layoutParam)
                        connectingState.setState(LoadingStateLayout.STATE.LOADING)

                        // For arg1 0 the index is -1, and getChildAt returns null for it, so
                        // nothing is marked. Indices match step numbers only while ly_state holds
                        // just these rows.
                        if (requireView().findViewById<LinearLayout>(R.id.ly_state).childCount > arg1 - 1 && requireView().findViewById<LinearLayout>(R.id.ly_state)?.getChildAt(arg1 - 1) != null) {
                            requireView().findViewById<LinearLayout>(R.id.ly_state)?.getChildAt(arg1 - 1)?.run {
                                (this as LoadingStateLayout).setState(LoadingStateLayout.STATE.FINISHED)
                            }
                        }
                        val msg = Message()
                        msg.what = GO_TO_NEXT
                        msg.arg1 = arg1 + 1

                        mHandler.sendMessageDelayed(msg, 2000)
                    } else {
                        if (requireView().findViewById<LinearLayout>(R.id.ly_state).childCount > arg1 - 1 && requireView().findViewById<LinearLayout>(R.id.ly_state)?.getChildAt(arg1 - 1) != null) {
                            requireView().findViewById<LinearLayout>(R.id.ly_state)?.getChildAt(arg1 - 1)?.run {
                                (this as LoadingStateLayout).setState(LoadingStateLayout.STATE.FINISHED)
                            }
                        }
                        // Next becomes usable only after every step row is finished, whatever the
                        // Wi-Fi outcome.
                        requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                    }
                }
                // Wi-Fi results do not change the step display; the last one picks the error shown.
                WIFI_MSG -> {
                    LogUtils.d(TAG, "wifi消息:" + msg?.obj)
                    // Text starting with the fixed prefix sets BIND_ERROR, and any other text sets
                    // NET_ERROR. obj must be a String, or the cast throws. If no Wi-Fi message
                    // arrives, the flag keeps its NET_ERROR default.
                    mErrorFlag = if ((msg?.obj as String).startsWith("连接成功")) ConnectDeviceFailFragment.ERRORSTATE.BIND_ERROR else ConnectDeviceFailFragment.ERRORSTATE.NET_ERROR
                }
            }

        }
    }
}
