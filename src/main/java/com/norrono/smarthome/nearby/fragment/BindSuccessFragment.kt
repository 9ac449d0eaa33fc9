/*
 * Lets the user assign a bound TV to one room. It reads the TV model from the "data" argument,
 * prefills the room field with its name, and shows three hard-coded rooms in a tag layout. Tapping
 * a tag toggles it as the single selection, and the finish button is enabled only while a room is
 * chosen. Finish shows a toast with the chosen room's name, and the left arrow goes back through
 * the activity.
 */
package com.norrono.smarthome.nearby.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.nearby.NearbyActivity
import com.norrono.smarthome.nearby.model.NearbyTvModel
import com.norrono.smarthome.nearby.model.RoomModel
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.taglayout.TagCloudLayout
import com.norrono.smarthome.widget.taglayout.TagRoomAdapter

/**
 * @Description   绑定成功
 */
class BindSuccessFragment : BaseFragment(R.layout.fragment_bind_success) {
    private var mNearByData: NearbyTvModel? = null
    private var mSelectRoom: RoomModel? = null
    private val mData: MutableList<RoomModel> = ArrayList()
    private val TAG: String = javaClass.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only a non-null parcel under "data" is stored; without one, mNearByData stays null
            // and the room field starts empty.
            if (it.getParcelable<NearbyTvModel>("data") != null) {
                mNearByData = it.getParcelable("data")
                LogUtils.d(TAG,"mNearByData="+mNearByData)
            }
        }
    }

    override fun initView() {
        view?.findViewById<EditText>(R.id.et_room)?.apply {
            setText(mNearByData?.tvName ?: "")
        }
        view!!.findViewById<CustomizedActionBar>(R.id.ab_bind_success)
            .getLeftArrow()?.setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_finished).setOnClickListener(this)

        // initData must fill mData before the adapter is built from it. mData is never cleared, so
        // each run of initView appends the three rooms again.
        initData()
        val tagAdapter = TagRoomAdapter(context, mData)
        view!!.findViewById<TagCloudLayout>(R.id.taglayout1)
            .setAdapter(tagAdapter)
        view!!.findViewById<TagCloudLayout>(R.id.taglayout1).setItemClickListener(object :
            TagCloudLayout.TagItemClickListener {
            override fun itemClick(position: Int, view: View?) {
                val model = mData[position]
                // Selecting a room clears every other room's flag, so at most one room is
                // selected. Tapping the chosen room again deselects it and disables finish.
                // Example: with room 0 selected, tapping room 2 sets room 2, clears rooms 0 and 1,
                // and stores room 2 as mSelectRoom.
                if (!model.isSelected) {
                    model.isSelected = true
                    for (other in mData) {
                        if (model != other) {
                            other.isSelected = false
                        }
                    }
                    mSelectRoom = model
                    this@BindSuccessFragment.view!!.findViewById<Button>(R.id.btn_finished).isEnabled = true
                    tagAdapter.notifyDataSetChanged()
                } else {
                    model.isSelected = false
                    mSelectRoom = null
                    tagAdapter.notifyDataSetChanged()
                    this@BindSuccessFragment.view!!.findViewById<Button>(R.id.btn_finished).isEnabled = false
                }
            }
        })
    }

    override fun onClick(p0: View?) {
        view!!.let {
            when (p0) {
                // A branch runs only when p0 equals a view found again here by id, so clicks on
                // any other view are ignored.
                it.findViewById<CustomizedActionBar>(R.id.ab_bind_success).getLeftArrow() -> {
                    (activity as NearbyActivity).onBackPressed()
                }
                it.findViewById<Button>(R.id.btn_finished) -> {
                    showToast("绑定成功:${mSelectRoom?.roomName}")
                }
            }
        }
    }

    /**************************************
     **** Private methods
     **************************************/
    private fun initData() {
        mData.add(RoomModel(R.mipmap.icon1, "客厅", false))
        mData.add(RoomModel(R.mipmap.icon2, "卧室", false))
        mData.add(RoomModel(R.mipmap.icon3, "厨房", false))
    }
}
