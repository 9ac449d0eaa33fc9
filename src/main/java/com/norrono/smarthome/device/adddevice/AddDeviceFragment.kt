/*
 * Shows a three-column grid of device entries filled from a fixed in-memory list, and tapping an
 * entry only toasts its name. initView swaps the action bar's right menu for a custom image
 * button, then calls initData before the adapter is built, so the list already holds its entries
 * when handed over. Tapping that button builds one device model with two setup tips, puts it in a
 * Bundle under "device" and asks DeviceActivity to show AddNewDeviceFragment, which reads that key
 * back. The back arrow goes to the host activity's back handling.
 */
package com.norrono.smarthome.device.adddevice

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.adapter.SimpleDeviceAdapter
import com.norrono.smarthome.device.model.SimpleDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar

class AddDeviceFragment : BaseFragment(R.layout.fragment_add_device) {
    /**
     * Matched against requestCode in onRequestPermissionsResult; it is 0, while REQUEST_CODE_SCAN
     * is 1.
     */
    private var REQUEST_PERMISSION_CODE_CAMERA = 0
    private var mRightMenu: ImageView? = null
    private var mSimpleDeviceAdapter: SimpleDeviceAdapter? = null
    private var mDeviceData = mutableListOf<SimpleDeviceModel>()
    /**
     * The only request code onActivityResult branches on.
     */
    val REQUEST_CODE_SCAN = 0x01
    val KEY_TITLE = "key_title"
    val KEY_IS_QR_CODE = "key_code"
    val KEY_IS_CONTINUOUS = "key_continuous_scan"
    override fun initView() {
        // Each view!! lookup finds the action bar again from the fragment's view and throws if the
        // view does not exist yet.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_add_device).leftArrow?.setOnClickListener(this)
        // Removes the bar's own right menu so the ImageView built below takes its place.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_add_device).removeView(view!!.findViewById<CustomizedActionBar>(R.id.ab_add_device).rightMenu)
        mRightMenu = ImageView(context)
        mRightMenu?.setImageResource(R.mipmap.img_right_menu_add)
        // Width 22 and height 20 pass through PxUtils.dip2px before building the params, as does
        // the right margin of 15.
        val mIvWidth = PxUtils.dip2px(context, 22f)
        val mIvHeight = PxUtils.dip2px(context, 20f)
        val layoutParams = RelativeLayout.LayoutParams(mIvWidth, mIvHeight)
        // Keeps the icon at the right edge and centred vertically.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        layoutParams.rightMargin = PxUtils.dip2px(context, 15f)
        this.view!!.findViewById<CustomizedActionBar>(R.id.ab_add_device).addRightView(mRightMenu!!, layoutParams)
        // onClick tells this button apart by comparing v with mRightMenu.
        mRightMenu?.setOnClickListener(this)
        initData()
        // Three columns, so the six entries from initData lay out as two rows.
        val layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_add_device).layoutManager = layoutManager
        mSimpleDeviceAdapter = SimpleDeviceAdapter(context!!, mDeviceData)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_add_device).adapter = mSimpleDeviceAdapter
        mSimpleDeviceAdapter?.setOnItemClickListener(object : SimpleDeviceAdapter.OnItemClickListener {
            override fun click(itemView: View, position: Int) {
                // position indexes mDeviceData, the same list the adapter was given.
                showToast(mDeviceData[position].deviceName)
            }

        })

    }

    /**
     * Appends rather than replaces, so each call adds six more entries to the field.
     */
    private fun initData() {
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联智能插座博联智能插座"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联黑豆"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联空气检测仪"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联智能插座"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联黑豆博联黑豆博联黑豆"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv, "博联空气检测仪"))
    }

    /**
     * Dispatches on the identity of the clicked view; any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_add_device).leftArrow) {
            (activity as BaseActivity).onBackPressed()
        } else if (v == mRightMenu) {
            // The two tips become the text lines AddNewDeviceFragment lays out under its icon.
            val mAddNewDeviceFragment = AddNewDeviceFragment()
            val bundle = Bundle()
            val mTips = mutableListOf<String>()
            mTips.add("1.初次配置,设备接通电源,WiFi指示灯快闪,设备进入配网状态.")
            mTips.add("2.非初次配置,请长按开关键6秒,直至WiFi指示灯快闪,设备进入配网状态.")
            val mDevice = SimpleDeviceModel(R.drawable.img_test_tv, "博联智能插座")
            mDevice.mTipList=mTips
            // The key "device" must match the one AddNewDeviceFragment reads in onCreate.
            bundle.putSerializable("device", mDevice)
            mAddNewDeviceFragment.arguments = bundle
            (activity as DeviceActivity).replaceFragment(mAddNewDeviceFragment)


        }
    }

    /**
     * An empty grantResults, as from a cancelled request, or a denied first permission leaves
     * goScanner uncalled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION_CODE_CAMERA) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goScanner()
            }
        }
    }

    private fun goScanner() {
        ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.anim_in, R.anim.out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK skip the when block.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_CODE_SCAN -> {
                }
            }
        }
        // super runs for every result, whether or not it matched here.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
