/*
 * Shows the appliance types a user can add, as a three-column grid with full-width section
 * headers. initView fills mApplianceData first and then builds the span lookup and the adapter
 * over that same list. List order therefore decides both which rows span the grid and what a
 * tapped position refers to. A tap on a non-header row is matched by the row's name, and only the
 * "电视" row leads anywhere, swapping in TurnOffTvFragment through DeviceActivity. The back arrow in
 * the action bar is routed through onClick to the activity's back handling.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.deviceall.bl_heidou.adapter.AddApplianceAdapter
import com.norrono.smarthome.device.deviceall.bl_heidou.connectTv.TurnOffTvFragment
import com.norrono.smarthome.device.deviceall.bl_heidou.model.AddApplianceModel
import com.norrono.smarthome.widget.CustomizedActionBar

/**
 * 添加电器的fragment
 */
class AddApplianceFragment : BaseFragment(R.layout.fragment_add_applicance) {
    private var mAddApplianceAdapter: AddApplianceAdapter? = null
    private var mApplianceData = mutableListOf<AddApplianceModel>()

    override fun initView() {

        view!!.findViewById<CustomizedActionBar>(R.id.ab_appliance).leftArrow?.setOnClickListener(this)

        // This must run before the span lookup and the adapter read the list, and calling initView
        // again would append every row a second time.
        initData()

        val gridLayoutManager = GridLayoutManager(context,3)
        // headers span the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With the data from initData, positions 0 and 5 are headers that take all 3
                // spans. Positions 1–3 fill one row, position 4 sits alone on the next row, and
                // position 6 sits alone after the second header.
                return if (mApplianceData[position].viewType == AddApplianceAdapter.HEADER) 3
                else 1
            }
        }
        mAddApplianceAdapter = AddApplianceAdapter(mApplianceData)
        view!!.findViewById<RecyclerView>(R.id.recycler_add_appliance).layoutManager = gridLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_add_appliance).adapter =mAddApplianceAdapter

        mAddApplianceAdapter?.setOnItemClickListener(object : AddApplianceAdapter.OnItemClickListener {
            override fun click(view: View, position: Int) {
                // Header rows are also clickable cells, so this check keeps a header tap from
                // being matched by name.
                if (mApplianceData[position].viewType != AddApplianceAdapter.HEADER) {
                    // The !! assumes the row has a name, which holds for every device row added in
                    // initData; a name with no branch is ignored.
                    when (mApplianceData[position].name!!){
                        "电视"->{
                            (activity as DeviceActivity).replaceFragment(TurnOffTvFragment())
                        }


                    }
                }
            }

        })



    }

    private fun initData() {
        // Header rows pass only the third string, while device rows pass a drawable and a name.
        mApplianceData.add(AddApplianceModel(null,null,"选择要控制的电器类型", AddApplianceAdapter.HEADER))
        mApplianceData.add(AddApplianceModel(R.drawable.img_test_head,"电视",null, AddApplianceAdapter.DEVICE))
        mApplianceData.add(AddApplianceModel(R.drawable.img_test_head,"空调",null, AddApplianceAdapter.DEVICE))
        mApplianceData.add(AddApplianceModel(R.drawable.img_test_head,"机顶盒",null, AddApplianceAdapter.DEVICE))
        mApplianceData.add(AddApplianceModel(R.drawable.img_test_head,"测试",null, AddApplianceAdapter.DEVICE))

        mApplianceData.add(AddApplianceModel(null,null,"可自定义遥控器", AddApplianceAdapter.HEADER))
        mApplianceData.add(AddApplianceModel(R.drawable.img_test_head,"自定义",null, AddApplianceAdapter.DEVICE))
    }

    override fun onClick(v: View?) {
        when(v) {
            // The arrow is looked up again on each click and compared by identity with the clicked
            // view.
            view!!.findViewById<CustomizedActionBar>(R.id.ab_appliance).leftArrow ->{
                (activity as DeviceActivity).onBackPressed()
            }
        }

    }

}
