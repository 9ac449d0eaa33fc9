/*
 * Shows a screen for adding or editing a socket timer, with an on time, an off time, two switches
 * and seven selectable weekday tags. onCreate takes an optional SocketTimingModel from the
 * arguments. Whether it is present decides the title, the times shown and which weekday tags start
 * selected in initView. initView must fill the weekday list before applying the model's repeat
 * days, because selection is set on tags that already exist. Tag taps toggle the shared list entry
 * and redraw through the adapter, and the finish button only shows a toast.
 */
package com.norrono.smarthome.device.deviceall.bl_socket

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.deviceall.bl_socket.model.SocketTimingModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.SwitchButton
import com.norrono.smarthome.widget.taglayout.TagBaseAdapter
import com.norrono.smarthome.widget.taglayout.TagCloudLayout
import com.norrono.smarthome.widget.taglayout.TagModel

/**
 * @desc   :  添加或编辑定时
 */
class AddOrEditTimingFragment : BaseFragment(R.layout.fragment_add_edit_timing) {

    /**
     * Null means add mode; it is set only in onCreate, from the "data" argument.
     */
    private var mSocketData: SocketTimingModel? = null

    /**
     * The weekday tags are shared by reference with the tag adapter, so toggling an entry here
     * changes what the adapter draws.
     */
    private var mDateData: MutableList<TagModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // With no arguments or no "data" entry, the field stays null and the screen opens in add
        // mode.
        if (args != null) {
            //获取数据
            if (args.getSerializable("data") != null) {
                mSocketData = args.getSerializable("data") as SocketTimingModel
            }
        }
    }

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).leftArrow?.setOnClickListener(this)

        // title
        if (mSocketData != null) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).setTitle(R.string.title_edit_timing)
        } else {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).setTitle(R.string.title_add_timing)
        }

        // 右边
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).rightMenu as TextView).setText(R.string.button_finished)
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).rightMenu as TextView).setTextColor(Color.parseColor("#249723"))
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).rightMenu?.visibility = View.VISIBLE
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).rightMenu?.setOnClickListener(this)

        // 初始化数据
        initData()

        if (mSocketData != null) {
            //有数据
            requireView().findViewById<TextView>(R.id.tv_on_time).text = mSocketData?.openTime
            requireView().findViewById<TextView>(R.id.tv_off_time).text = mSocketData?.closeTime

            // Both switches follow the single isOn flag.
            if (mSocketData!!.isOn) {// 开启
                requireView().findViewById<SwitchButton>(R.id.swicth_on).setState(SwitchButton.State.OPEN)
                requireView().findViewById<SwitchButton>(R.id.swicth_off).setState(SwitchButton.State.OPEN)
            } else {
                // 关闭
                requireView().findViewById<SwitchButton>(R.id.swicth_on).setState(SwitchButton.State.CLOSE)
                requireView().findViewById<SwitchButton>(R.id.swicth_off).setState(SwitchButton.State.CLOSE)
            }

            // 修改状态
            for (week in mSocketData!!.repeatWeekDate) {// 设置 已有的数据
                setWeekState(week)
            }

        } else {
            //没有数据 展示默认状态
            requireView().findViewById<TextView>(R.id.tv_on_time).text = context!!.resources.getString(R.string.text_default_time)
            requireView().findViewById<TextView>(R.id.tv_off_time).text = context!!.resources.getString(R.string.text_default_time)
        }

        //TagView
        val tagAdapter: TagBaseAdapter<String> = TagBaseAdapter<String>(context, mDateData)
        requireView().findViewById<TagCloudLayout>(R.id.taglayout).setAdapter(tagAdapter)
        requireView().findViewById<TagCloudLayout>(R.id.taglayout).setItemClickListener(object : TagCloudLayout.TagItemClickListener {
            override fun itemClick(position: Int, view: View?) {
                val tagModel = mDateData[position]
                // Flips the selection in place, so tapping a tag twice returns it to its earlier
                // state.
                tagModel.isSelected = !tagModel.isSelected
                tagAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 创建数据
     */
    private fun initData() {
        // Appends in Monday-to-Sunday order without clearing first, so each call adds seven more
        // tags.
        mDateData.add(TagModel("周一", false))
        mDateData.add(TagModel("周二", false))
        mDateData.add(TagModel("周三", false))
        mDateData.add(TagModel("周四", false))
        mDateData.add(TagModel("周五", false))
        mDateData.add(TagModel("周六", false))
        mDateData.add(TagModel("周日", false))
    }

    /**
     * 设置 选中状态
     */
    private fun setWeekState(mWeek: String) {
        for (week in mDateData) {
            // Every tag with an equal name is marked, and none is ever unmarked here, so
            // preselection only adds.
            if (week.name.equals(mWeek)) {
                week.isSelected = true
            }
        }
    }

    /**
     * Uses the same identity check as the delay screen: back returns through DeviceActivity, and
     * finish shows a toast and stores nothing.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).leftArrow) {

            (activity as DeviceActivity).onBackPressed()

        } else if (v == requireView().findViewById<CustomizedActionBar>(R.id.ab_add_or_edit_timing).rightMenu) {
            showToast("完成")
        }
    }
}
