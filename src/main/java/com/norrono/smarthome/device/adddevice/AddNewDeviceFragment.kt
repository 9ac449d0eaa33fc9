/*
 * Shows the setup page for one device taken from the "device" argument. onCreate reads the model
 * before initView uses it. The title becomes "添加" followed by the device name, Glide loads the
 * icon, and each tip is added as its own TextView inside ly_tips. Next passes the same arguments
 * bundle on to SelectWifiFragment.
 */
package com.norrono.smarthome.device.adddevice

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.adddevice.selectwifi.SelectWifiFragment
import com.norrono.smarthome.device.model.SimpleDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar
import org.jetbrains.anko.textColor

/**
 * 添加新设备
 */
class AddNewDeviceFragment : BaseFragment(R.layout.fragment_add_new_device) {
    private var mDeviceModel: SimpleDeviceModel? = null
    private val TAG = javaClass.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the model null; the !! in initView then throws.
        mDeviceModel = arguments?.getSerializable("device") as SimpleDeviceModel?
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_add_new_device).leftArrow?.setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        // With an empty or null name, the title from the layout stays as it is.
        if (!TextUtils.isEmpty(mDeviceModel?.deviceName)) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_add_new_device).setTitle("添加${mDeviceModel?.deviceName}")
        }

        Glide.with(this).load(mDeviceModel!!.deviceIcon).into(view!!.findViewById<ImageView>(R.id.img_add_new_device))
        val mTipsList: List<String>? = mDeviceModel?.mTipList
        // A null or empty tip list adds no views; otherwise the views follow the list order.
        if (!mTipsList.isNullOrEmpty()) {
            for (item in mTipsList!!) {
                createTextView(item)
            }
        }
    }

    /**
     * Each call appends one full-width TextView with a top margin of 20 passed through
     * PxUtils.dip2px. The text is grey #999999 at size 15, with 6 of extra spacing between lines.
     */
    private fun createTextView(tip: String) {
        val tv = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = PxUtils.dip2px(context, 20f)
        tv.text=tip
        tv.textColor = Color.parseColor("#999999")
        tv.textSize=15f
        tv.setLineSpacing(6f,1f)
        view!!.findViewById<LinearLayout>(R.id.ly_tips).addView(tv,layoutParams)
    }

    /**
     * Next goes on to Wi-Fi selection with the device shown, under the same "device" key.
     */
    override fun onClick(v: View?) {
        // The button is looked up again and compared by identity with the clicked view.
        if (v == view!!.findViewById<Button>(R.id.btn_next)) {
            (activity as DeviceActivity).replaceFragment(SelectWifiFragment().apply { arguments = this@AddNewDeviceFragment.arguments })
        } else if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_add_new_device).leftArrow) {
            (activity as DeviceActivity).onBackPressed()
        }
    }
}
