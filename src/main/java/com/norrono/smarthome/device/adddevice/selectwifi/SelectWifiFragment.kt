/*
 * Lets the user pick a Wi-Fi network and type its password, then passes both, with the incoming
 * "device" argument, to ConnectingFragment. initView wires the click listeners and builds a
 * drop-down PopupWindow. Once location permission is held, or after the permission dialog returns,
 * it loads the scanned networks and the current SSID from SelectWifiPresenter. The scan list feeds
 * a WifiAdapter inside the popup, and tapping a row writes its SSID into et_wifi. mShowPopupWindow
 * records whether the popup is open; the select button, the row listener and the dismiss listener
 * all share it.
 */
package com.norrono.smarthome.device.adddevice.selectwifi

import android.Manifest
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.adddevice.ConnectingFragment
import com.norrono.smarthome.device.adddevice.selectwifi.adapter.WifiAdapter
import com.norrono.smarthome.widget.CustomizedActionBar

class SelectWifiFragment : BaseFragment(R.layout.fragment_select_wifi), SelectWifiContract.View {

    private val TAG = this.javaClass.simpleName

    /**
     * Set in onCreateView. The loading paths apply !! to its getWifiList result, so they fail if
     * it is still null.
     */
    private var mPresenter : SelectWifiPresenter? = null
    /**
     * Assigned only in setWifiData, which runs only when the scan list is non-empty.
     */
    private lateinit var mWifiAdapter : WifiAdapter
    private lateinit var mPopupWindow : PopupWindow
    /**
     * Content view of mPopupWindow; setWifiData installs the RecyclerView adapter here.
     */
    private lateinit var mPopupView : View
    private var mShowPopupWindow = false
    /**
     * Deduplicated scan results. Row clicks index into this list by position, so it must be the
     * same list the adapter was built from.
     */
    private var mLists = mutableListOf<ScanResult>()
    /**
     * An empty string when there is no usable connection, as returned by getConnectedWifi.
     */
    private var mCurrentConnectedWifi : String? = null
    /**
     * Request code 0; onRequestPermissionsResult reacts only to this value.
     */
    private var PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mPresenter = SelectWifiPresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        view?.findViewById<CustomizedActionBar>(R.id.ab_select_wifi)?.leftArrow?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.btn_select_wifi)?.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_next)?.setOnClickListener(this)
        view?.findViewById<CheckBox>(R.id.checkbox_password)?.setOnCheckedChangeListener{
                compoundButton: CompoundButton?, isChecked: Boolean ->
            showToast("是否记住密码:"+isChecked)
        }
        // Must run before registerPermission, because setWifiData writes into mPopupView and would
        // hit an uninitialized lateinit otherwise.
        setupPopupWindow()
        registerPermission()
    }

    private fun registerPermission(){
        // Below API 23, permissions are granted at install, so the list loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only coarse location is checked, but coarse and fine are requested together; the
            // scan list depends on location permission.
            if (ContextCompat.checkSelfPermission(context!!,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION
                )
                // Loading is deferred to onRequestPermissionsResult.
                return
            }
        }
        mLists.clear()
        // The presenter returns a new list, so mLists is replaced rather than filled.
        mLists = mPresenter?.getWifiList()!!
        mCurrentConnectedWifi = mPresenter?.getConnectedWifi()
        LogUtils.d(TAG,"wifi列表:${mLists}")
        LogUtils.d(TAG,"当前连接的wifi ${mCurrentConnectedWifi}")

        // When not connected, the SSID is empty and any text in et_wifi is left as it is.
        if (!TextUtils.isEmpty(mCurrentConnectedWifi)) {
            view?.findViewById<TextView>(R.id.et_wifi)?.text = mCurrentConnectedWifi.toString()
        }
        // With no results, no adapter is set; the select button also checks mLists, so the popup
        // is never shown empty.
        if (mLists.isNotEmpty()) {
            setWifiData(mLists)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Repeats the loading steps of registerPermission when the dialog for this request code
        // returns; grantResults is not read.
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            mLists = mPresenter?.getWifiList()!!
            mCurrentConnectedWifi = mPresenter?.getConnectedWifi()
            LogUtils.d(TAG,"wifi列表:${mLists}")
            LogUtils.d(TAG,"当前连接的wifi ${mCurrentConnectedWifi}")

            if (!TextUtils.isEmpty(mCurrentConnectedWifi)) {
                view?.findViewById<TextView>(R.id.et_wifi)?.text = mCurrentConnectedWifi.toString()
            }
            if (mLists.isNotEmpty()) {
                setWifiData(mLists)
            }
        }
    }

    override fun onClick(p0: View?) {
        // The clicked view is identified by comparing it with each view found again by id.
        if (p0 == view?.findViewById<Button>(R.id.btn_next)) {
           // A network name is required, but the password may be empty.
           if (TextUtils.isEmpty(view?.findViewById<TextView>(R.id.et_wifi)?.text)){
               val text = resources.getString(R.string.text_select_wifi)
               showToast(text)
               return
           }
            val wifiname = view?.findViewById<TextView>(R.id.et_wifi)?.text
            val wifipassword = view?.findViewById<EditText>(R.id.et_wifi_password)?.text
            val mFragment = ConnectingFragment()
            val bundle = Bundle()
            bundle.putString("wifiname",wifiname.toString())
            bundle.putString("wifipassword",wifipassword.toString())
            // The "device" argument this fragment received is forwarded unchanged, next to the two
            // strings ConnectingFragment reads by these keys.
            bundle.putSerializable("device", arguments?.getSerializable("device"))
            mFragment.arguments = bundle
            // Closing the popup here also clears mShowPopupWindow through the dismiss listener.
            mPopupWindow.dismiss()
            (activity as DeviceActivity).replaceFragment(mFragment)
        } else if (p0 == view?.findViewById<CustomizedActionBar>(R.id.ab_select_wifi)?.leftArrow){
            (activity as DeviceActivity).onBackPressed()
        } else if (p0 == view?.findViewById<ImageView>(R.id.btn_select_wifi)){
            showToast("选择wifi")
            // mShowPopupWindow stops an open popup from being shown again. It is cleared when the
            // popup is dismissed.
            if (mLists.isNotEmpty() && !mShowPopupWindow){
                // Drops the popup below rl_input_wifi, shifted 1 dp to the left with no vertical
                // offset.
                val x = PxUtils.dip2px(context,1.0f)
                mPopupWindow.showAsDropDown(view?.findViewById<RelativeLayout>(R.id.rl_input_wifi),
                    -x,PxUtils.dip2px(context,0.0f))
                mShowPopupWindow = true
            }
        }
    }

    /**
     * A fresh adapter is built on each call. Both callers pass mLists, which keeps the position
     * lookup in the row listener aligned.
     */
    private fun setWifiData(list : MutableList<ScanResult>){
        LogUtils.d(TAG,"setWifiData ${list}")
        mWifiAdapter = WifiAdapter(list)
        mWifiAdapter.setOnItemClickListener(object : WifiAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                val scanWifiInfo : ScanResult = mLists.get(position)
                // Only acts while the popup is open; the dismiss listener clears the flag as well.
                if (mShowPopupWindow){
                    mPopupWindow.dismiss()
                    this@SelectWifiFragment.view?.findViewById<TextView>(R.id.et_wifi)?.text = scanWifiInfo.SSID
                    mShowPopupWindow = false
                }
            }
        })

        val mLinearLayoutManager = LinearLayoutManager(context)
        mPopupView.findViewById<RecyclerView>(R.id.recycler_wifi).adapter = mWifiAdapter
        mPopupView.findViewById<RecyclerView>(R.id.recycler_wifi).layoutManager = mLinearLayoutManager
        // The list scrolls within the fixed-height popup; setHasFixedSize tells the RecyclerView
        // its size does not depend on the adapter's contents.
        mPopupView.findViewById<RecyclerView>(R.id.recycler_wifi).isNestedScrollingEnabled = false
        mPopupView.findViewById<RecyclerView>(R.id.recycler_wifi).setHasFixedSize(true)
        mPopupView.findViewById<RecyclerView>(R.id.recycler_wifi).isFocusable = false
    }

    private fun setupPopupWindow(){
        mPopupWindow = PopupWindow(context)
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_window_wifi,null)
        mPopupWindow.contentView = mPopupView
        // The popup is 330 dp wide and 155 dp tall, converted to pixels for this screen.
        mPopupWindow.width = PxUtils.dip2px(context,330.0f)
        mPopupWindow.height = PxUtils.dip2px(context,155.0f)
        mPopupWindow.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.white_wifi_shape))
        // Touches outside do not close the popup; it closes on a row pick, on Next, or in
        // onDestroyView.
        mPopupWindow.isOutsideTouchable = false
        // The flag is reset whatever closed the popup, so the select button can open it again.
        mPopupWindow.setOnDismissListener {
            mShowPopupWindow = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the popup window from remaining on screen after the fragment's view is gone.
        mPopupWindow.dismiss()
    }
}
