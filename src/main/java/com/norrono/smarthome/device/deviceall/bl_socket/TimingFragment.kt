/*
 * Shows a list of socket timers and opens an add or edit screen for them. onCreate reads the
 * socket icon from the arguments, and initView then builds the action bar's back arrow and add
 * icon, shows that icon, and fills the list. The list is backed by mDatas, which is the very list
 * handed to BlSocketTimingAdapter, so click positions index straight into it. A row click and the
 * add icon both go through gotoAddOrEditTimingFragment, which passes a model only when editing.
 */
package com.norrono.smarthome.device.deviceall.bl_socket

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.device.deviceall.bl_socket.adapter.BlSocketTimingAdapter
import com.norrono.smarthome.device.deviceall.bl_socket.model.SocketTimingModel
import com.norrono.smarthome.widget.CustomizedActionBar

class TimingFragment:BaseFragment(R.layout.fragment_bl_socket_timing) {
    /**
     * Drawable resource id taken from the "icon" argument; initView unwraps it, so it must be set
     * by then.
     */
    private var mSocketIcon:Int? = null
    private var mRightMenu:ImageView? = null
    /**
     * Shared by reference with the adapter, so its order is the order of the rows on screen.
     */
    private var mDatas:MutableList<SocketTimingModel> = mutableListOf()
    private var mBlSocketTimingAdapter:BlSocketTimingAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            // Bundle.getInt gives 0 when the "icon" key is absent.
            mSocketIcon = bundle.getInt("icon")
        }
    }
    override fun initView() {
//        绑定事件
        requireView().findViewById<CustomizedActionBar>(R.id.ab_bl_socket_timing).leftArrow?.setOnClickListener(this)
//        设置导航栏右边图标
        mRightMenu = ImageView(context)
        // Wrap-content size, pinned to the parent's right edge and centred vertically.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        // The 11f margin passes through PxUtils.dip2px before it is used as rightMargin.
        params.rightMargin = PxUtils.dip2px(requireContext(),11f)
        mRightMenu!!.setImageResource(R.drawable.ic_add_black_24dp)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_bl_socket_timing).addRightView(mRightMenu!!,params)
//        设置插座图片
        requireView().findViewById<ImageView>(R.id.img_bl_socket).setImageResource(mSocketIcon!!)
        // The back arrow and this icon both use this fragment as listener, and onClick tells them
        // apart by reference.
        mRightMenu!!.setOnClickListener(this)

        // The list is filled before the adapter is attached, so the first layout shows both
        // entries without any notify call.
        initData()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBlSocketTimingAdapter = BlSocketTimingAdapter(mDatas)
        val dividerItemDecoration = DividerItemDecoration(context,DividerItemDecoration.VERTICAL)
        // Replaces the default divider with the device-state divider drawable between the vertical
        // rows.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.drawable_devicestate_devider)!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_timing).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycler_timing).adapter = mBlSocketTimingAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_timing).layoutManager = layoutManager
        mBlSocketTimingAdapter?.setOnItemClickListener(object : BlSocketTimingAdapter.OnItemClickListener{
            override fun click(view: View, position: Int) {
                // The position indexes mDatas because the adapter reads this same list.
                val model = mDatas[position]
                gotoAddOrEditTimingFragment(model)
            }
        })
    }

    /**
     * Appends two fixed sample timers and does not clear the list first, so each call adds two
     * more entries.
     */
    private fun initData() {
        mDatas.add(SocketTimingModel("10:00","15:00",true, mutableListOf("周一","周二","周三")))
        mDatas.add(SocketTimingModel("12:00","16:00",false, mutableListOf("周五","周日")))
    }

    /**
     * Matches the clicked view by identity against the arrow and the add icon; any other view is
     * ignored.
     */
    override fun onClick(view: View?) {
        if(view == requireView().findViewById<CustomizedActionBar>(R.id.ab_bl_socket_timing).leftArrow){
            (activity as DeviceActivity).onBackPressed()
        }else if(view == mRightMenu){
            gotoAddOrEditTimingFragment(null)
        }
    }

    /**
     * A null item means add, and the new fragment then gets no arguments; a non-null item means
     * edit.
     */
    fun gotoAddOrEditTimingFragment(item:SocketTimingModel?){
        val fragment = AddOrEditTimingFragment()
//       数据不为null即为 修改定时
        item?.let {
            val bundle = Bundle()
            // The model travels as a Serializable under "data", so SocketTimingModel must be
            // Serializable.
            bundle.putSerializable("data",item)
            fragment.arguments = bundle
        }
        (activity as DeviceActivity).replaceFragment(fragment)
    }



}
