/*
 * Lets the user pick a gateway from a three-column grid and enables the next button once one is
 * tapped. initView routes the back arrow and the next button to onClick, fills mDeviceData, and
 * then builds the SimpleDeviceAdapter over that same list. A tap on an item stores that entry in
 * mSelectGateway. onClick finds the view that was clicked by comparing it with views looked up
 * again by id.
 */
package com.norrono.smarthome.device.deviceall.gateway

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.adapter.SimpleDeviceAdapter
import com.norrono.smarthome.device.model.SimpleDeviceModel
import com.norrono.smarthome.widget.CustomizedActionBar

//用于添加网关的时候
class GateWayFragment:BaseFragment(R.layout.fragment_gateway) {

    //选择的网关
    private var mSelectGateway:SimpleDeviceModel?=null

    //用来做测试的数据
    private var mDeviceData:MutableList<SimpleDeviceModel>  = mutableListOf()

    /**
     * 使用她来适配
     */
    private var mSimpleDeviceAdapter:SimpleDeviceAdapter?=null

    override fun initView() {
        //设置事件
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_gateway_device).getLeftArrow()
            ?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener(this)

        // The list is filled before it is handed to the adapter, so the grid shows the entries on
        // its first layout.
        initData()

        //设置布局方式
        val layoutManager=GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_add_device).layoutManager=layoutManager

        //加载数据
        mSimpleDeviceAdapter = SimpleDeviceAdapter(context!!, mDeviceData)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_add_device).adapter=mSimpleDeviceAdapter

        // The position is used directly as an index into mDeviceData, so the adapter must show
        // that list in the same order.
        mSimpleDeviceAdapter?.setOnItemClickListener(object : SimpleDeviceAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                showToast(mDeviceData[position].deviceName)
                mSelectGateway=mDeviceData[position]
                val btnNext:Button = requireView().findViewById(R.id.btn_next)
                // Every tap overwrites mSelectGateway, so the button ends up enabled with the most
                // recently tapped gateway stored.
                btnNext.setEnabled(true)
            }
        })
    }

    /**
     * Entries are appended, so each call adds another three.
     */
    private fun initData() {
        //先随意添加几个数据吧。
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv,"网关GWZ01"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv,"网关SHZ01"))
        mDeviceData.add(SimpleDeviceModel(R.drawable.img_test_tv,"网关GWZ02"))
    }

    override fun onClick(p0: View?) {
        // Each branch compares p0 with a view that is looked up again, so the ids must match the
        // ones wired in initView.
        when (p0) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_gateway_device).getLeftArrow() -> {
                (activity as DeviceActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_next) -> {
                showToast("点击下一步")
            }
        }
    }
}
