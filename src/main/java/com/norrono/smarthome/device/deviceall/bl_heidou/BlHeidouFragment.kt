/*
 * Home screen for the heidou remote controls, which shows saved controllers in a three-column grid
 * and offers a button to add one. The button swaps in AddApplianceFragment through the host
 * DeviceActivity. Tapping a controller cell shows a toast with that controller's name. The back
 * arrow in the action bar is routed through onClick to the activity's back handling.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.deviceall.bl_heidou.adapter.MyControlerAdapter
import com.norrono.smarthome.device.deviceall.bl_heidou.model.AddApplianceModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.VerticalButtonLayout

/**
 * heidou遥控器控制界面首页
 */
class BlHeidouFragment : BaseFragment(R.layout.fragment_bl_heidou) {
    private var mControlerLists = mutableListOf<AddApplianceModel>()
    private var myControlerAdapter: MyControlerAdapter? = null

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_bl_heidou).leftArrow?.setOnClickListener(this)
        view!!.findViewById<VerticalButtonLayout>(R.id.btn_bl_heidou).setOnBtnClickListener(object : VerticalButtonLayout.OnBtnClick{
            override fun click() {
                (activity as DeviceActivity).replaceFragment(AddApplianceFragment())
            }
        })

        // The list must be filled before the adapter is built over it.
        initData()

        val gridLayoutManager = GridLayoutManager(context,3)
        // There is no span lookup, so each entry takes one of the three columns; the four entries
        // fill one row and start a second.
        myControlerAdapter = MyControlerAdapter(mControlerLists)
        view!!.findViewById<RecyclerView>(R.id.recycler_my_controler).layoutManager =gridLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_my_controler).adapter =myControlerAdapter

        myControlerAdapter?.setOnItemClickListener(object : MyControlerAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                // Calling toString on a null name yields the text "null" instead of throwing.
                showToast(mControlerLists[position].name.toString())
            }

        })

    }

    /**
     * Every entry uses the same drawable and view type 0; because the list is only appended to,
     * each call adds four more entries.
     */
    private fun initData() {
        mControlerLists.add(AddApplianceModel(R.drawable.img_test_controler,"空调",null,0))
        mControlerLists.add(AddApplianceModel(R.drawable.img_test_controler,"电视",null,0))
        mControlerLists.add(AddApplianceModel(R.drawable.img_test_controler,"机顶盒",null,0))
        mControlerLists.add(AddApplianceModel(R.drawable.img_test_controler,"测试",null,0))
    }

    override fun onClick(v: View?) {
        when(v){
            view!!.findViewById<CustomizedActionBar>(R.id.ab_bl_heidou).leftArrow ->{
                (activity as DeviceActivity).onBackPressed()
            }
        }
    }


}
