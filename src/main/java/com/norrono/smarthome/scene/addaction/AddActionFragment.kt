/*
 * Shows the add-action screen: an action bar with a back arrow and a save menu above a list of two
 * fixed sample devices. initView builds the presenter, wires the bar and then fills the list.
 * Tapping a row passes that device as a Parcelable to a new DeviceControlFragment inside the same
 * SceneActivity.
 */
package com.norrono.smarthome.scene.addaction

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.addaction.adapter.DeviceInfoAdapter
import com.norrono.smarthome.scene.devicescontrol.DeviceControlFragment
import com.norrono.smarthome.scene.editscene.model.DeviceInfo

import kotlinx.android.synthetic.main.fragment_add_action.*

class AddActionFragment : BaseFragment(R.layout.fragment_add_action), AddActionContract.View {
    // Matches the clicked view by reference against the bar's arrow and menu, the only views given
    // this listener; save only shows a toast.
    override fun onClick(v: View?) {
        if (v == ab_add_icon.leftArrow) { // 左箭头响应
            (activity as SceneActivity).onBackPressed()

        } else if (v == ab_add_icon.rightMenu) { //右菜单响应
            showToast("保存按钮点击")
        }
    }

    private var mAddActionPresenter: AddActionPresenter? = null
    private var mData : MutableList<DeviceInfo> = mutableListOf<DeviceInfo>()
    override fun initView() {
        mAddActionPresenter = AddActionPresenter(this)
        ab_add_icon.leftArrow?.setOnClickListener(this)
        ab_add_icon.rightMenu?.setOnClickListener(this)

        (ab_add_icon.rightMenu as TextView).setText(R.string.right_menu_save)
        ab_add_icon.setRightMenuVisibility(View.VISIBLE)
        initData()
    }

    private lateinit var mDeviceInfoAdapter : DeviceInfoAdapter

    fun initData(){
        mData.add(DeviceInfo("博联智能插座", 0,R.drawable.img_socket))
        mData.add(DeviceInfo("博联智能空调", 1,R.drawable.img_socket))
        mDeviceInfoAdapter = DeviceInfoAdapter(mData)
        recycler_action.adapter = mDeviceInfoAdapter
        recycler_action.layoutManager = LinearLayoutManager(context)
        mDeviceInfoAdapter.setOnItemClickListener(object : DeviceInfoAdapter.ItemClickListener{
            override fun click(view: View, position: Int) {
                // position indexes mData, the same list handed to the adapter, so it picks the
                // tapped device.
                val data = mData.get(position)
                val fragment = DeviceControlFragment()
                val bundle = Bundle()
                // The device is passed under the "data" key in the new fragment's arguments.
                bundle.putParcelable("data",data)
                fragment.arguments = bundle
                (activity as SceneActivity).replaceFragment(fragment)
            }
        })

    }

}
