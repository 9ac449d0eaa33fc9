/*
 * Shows six preset rooms in a three-column grid and lets the user rename one through an input
 * dialog before moving on to MyRoomFragment. initView wires the back arrow to onClick, fills mData
 * through initData, and only then builds the adapter over that same list. As a result, the room a
 * dialog edits is the same object the grid shows.
 */
package com.norrono.smarthome.myhome.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.myhome.MyHomeActivity
import com.norrono.smarthome.myhome.adapter.AddRoomAdapter
import com.norrono.smarthome.nearby.model.RoomModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.dialog.InputDialog

class AddRoomForHomeFragment : BaseFragment(R.layout.fragment_add_room_for_home) {

    private lateinit var mAddRoomAdapter:AddRoomAdapter
    private var mData:MutableList<RoomModel> =ArrayList()

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_room_for_home).apply {
            leftArrow?.apply {
                setOnClickListener(this@AddRoomForHomeFragment)
            }
        }
        initData()
        mAddRoomAdapter= AddRoomAdapter(context!!,mData)
        val gridLayoutManager=GridLayoutManager(context,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_add_room).apply {
            layoutManager=gridLayoutManager
            adapter=mAddRoomAdapter
        }
        // Tapping a cell hands its RoomModel to the dialog. Delete callbacks are received but do
        // nothing.
        mAddRoomAdapter.setItemClickListener(object :AddRoomAdapter.ItemClickListener{
            override fun click(view: View, position: Int) {
                showInputDialog(mData[position])
            }

            override fun delete(view: View, position: Int) {

            }
        })
    }

    /**
     * Puts the title, the current room name and the button labels into the dialog's arguments
     * under fixed keys before show. The confirm listener is set after show.
     */
    private fun showInputDialog(data: RoomModel?) {
        val inputDialog=InputDialog()
        val bundle=Bundle().apply {
            putString("title",resources.getString(R.string.text_edit_home_name))
            putString("content",data?.roomName)
            putString("leftButton",resources.getString(R.string.text_cancel))
            putString("rightButton",resources.getString(R.string.text_add))
        }
        inputDialog.arguments=bundle
        inputDialog.show(fragmentManager,"input")
        inputDialog.setOnItemClick(object :InputDialog.OnItemClick{
            override fun confirm(text: String?) {
                // Empty or null text only shows a toast. Otherwise the RoomModel from mData is
                // renamed in place and the host, cast to MyHomeActivity, swaps in MyRoomFragment.
                // In both cases the dialog is then dismissed.
                if(TextUtils.isEmpty(text)){
                    showToast("请输入房间名称")
                }else{
                    data!!.roomName =text!!
                    (activity as MyHomeActivity).replaceFragment(MyRoomFragment())
                }
                inputDialog.dismiss()
            }
        })
    }

    /**
     * Appends rather than replaces, so each call adds six more entries to the same list.
     */
    private fun initData() {
        mData.add(RoomModel(R.mipmap.img_living_room,"客厅"))
        mData.add(RoomModel(R.mipmap.img_bedroom,"卧室"))
        mData.add(RoomModel(R.mipmap.img_kitchen,"厨房"))
        mData.add(RoomModel(R.mipmap.img_toilet,"卫生间"))
        mData.add(RoomModel(R.mipmap.img_restaurant,"餐厅"))
        mData.add(RoomModel(R.mipmap.img_custom_room,"自定义"))
    }

    /**
     * Matches the clicked view by identity against the arrow, which is looked up again on every
     * click.
     */
    override fun onClick(view: View?) {
        when(view){
            requireView().findViewById<CustomizedActionBar>(R.id.ab_add_room_for_home).leftArrow->{
                (activity as MyHomeActivity).onBackPressed()
            }
        }
    }
}
